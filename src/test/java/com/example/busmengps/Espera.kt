package com.example.busmengps

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds, giving the network's replies time to arrive;
 * fails the test after about 10 s.
 */
fun esperar(condicion: () -> Boolean) {
    val limite = System.currentTimeMillis() + 10_000
    while (!condicion()) {
        if (System.currentTimeMillis() > limite) throw AssertionError("the condition did not hold within 10 s")
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
