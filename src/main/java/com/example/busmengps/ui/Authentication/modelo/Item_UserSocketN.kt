package com.example.busmengps.ui.Authentication.modelo

/**
 * The user of the socket login reply; only id and name are read.
 */
data class Item_UserSocketN(
    var id: Int?,
    var name: String?
)
