package com.example.busmengps.ui.Authentication.modelo

/**
 * A reply whose null datos means failure.
 */
data class Item_errorUs(
    var datos: Any?
)
