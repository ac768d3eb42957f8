/*
 * Starts the splash activity through full setup, advances the main looper three seconds, and
 * checks that the next activity it started is LoginActivity.
 */
package com.example.busmengps

import android.os.Looper
import com.example.busmengps.ui.Authentication.views.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun sinSesionPasaAlLoginTrasLaEspera() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs every main-looper task due within three seconds of fake time; if the splash posts
        // its move later than that, no intent is queued and the test fails on null instead of the
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val siguiente = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, siguiente.component!!.className)
    }
}
