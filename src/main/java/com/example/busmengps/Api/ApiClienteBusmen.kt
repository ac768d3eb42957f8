package com.example.busmengps.Api

/**
 * The periods and card-reader calls go to the same server, through the same client.
 */
typealias ApiClienteBusmen = ApiCliente
