/*
 * Runs MainActivity once under Robolectric with the service serving stubs/site, prints the text of
 * every shown text view and the URL the WebView last loaded, then stops the service. The url
 * system property, if set, becomes the opening VIEW intent.
 */
package com.hitlabs.hitdeckpad

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import example.service.ServiceStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The start command (README): MainActivity in its host, with the service stand-in up. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val service = ServiceStandIn.start(File("stubs/site"))
        val intent = System.getProperty("url")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        println("HitDeckPad screen:")
        show(activity.window.decorView)
        println("loaded URL: ${shadowOf(activity.web).lastLoadedUrl}")
        service.stop()
    }

    private fun show(view: View) {
        // Returning here skips all of a hidden group's children, even those marked visible
        // themselves.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println("  [${view.javaClass.simpleName}] ${view.text.ifEmpty { view.hint ?: "" }}")
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
