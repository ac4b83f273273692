/*
 * Robolectric tests of start-up. The first test starts the manifest's launcher activity, lets four
 * seconds of main-looper time pass, and checks that the splash opened DashHome and finished. The
 * second test checks that a splash which is destroyed early and another that is recreated lead to
 * exactly one DashHome start in total.
 */
package com.example.ftc.translator

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.example.ftc.translator.activities.DashHome
import com.example.ftc.translator.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as Android does: the launcher activity from the manifest, then whatever it opens
 * after the splash. Prints the screen on top, so it also serves as the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsSplashThenDashHome() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher is read from the package manager instead of naming SplashActivity, so the
        // test follows whatever the manifest declares.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()

        // Runs every main-looper task that falls due within the next four seconds, including the
        // splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(DashHome::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val home = Robolectric.buildActivity(DashHome::class.java, next).setup().get()
        println("On top: " + home.javaClass.simpleName)
        texts(home.window.decorView).forEach { println("  " + it) }
    }

    @Test
    fun leavingOrTurningTheSplashOpensTheHomeOnceAtMost() {
        // Two splashes, one torn down and one recreated, must yield a single DashHome start; a
        // second read finds no further start and returns null.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        Robolectric.buildActivity(SplashActivity::class.java).setup().recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(DashHome::class.java.name, app.nextStartedActivity.component!!.className)
        assertNull(app.nextStartedActivity)
    }
}
