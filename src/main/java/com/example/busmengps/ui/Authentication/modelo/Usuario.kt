package com.example.busmengps.ui.Authentication.modelo

/**
 * A user of ItemUsuario's list.
 */
class Usuario
