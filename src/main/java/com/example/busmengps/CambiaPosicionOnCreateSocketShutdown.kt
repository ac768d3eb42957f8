/*
 * Supplies the graceful shutdown reason to the socket library each time it is invoked.
 */
package com.example.busmengps

import com.tinder.scarlet.ShutdownReason

internal object CambiaPosicionOnCreateSocketShutdown : Function0<ShutdownReason> {
    override operator fun invoke(): ShutdownReason {
        return ShutdownReason.GRACEFUL
    }
}
