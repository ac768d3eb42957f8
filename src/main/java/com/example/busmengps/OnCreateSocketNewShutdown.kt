/*
 * Supplies the graceful shutdown reason each time the socket library invokes it.
 */
package com.example.busmengps

import com.tinder.scarlet.ShutdownReason

internal object OnCreateSocketNewShutdown : Function0<ShutdownReason> {
    override operator fun invoke(): ShutdownReason {
        return ShutdownReason.GRACEFUL
    }
}
