/*
 * Refreshes the given home-screen widgets through WidgetSync and then finishes the broadcast's
 * PendingResult; every mode does the same two steps. finish sits in finally so the broadcast is
 * released even when the update throws, because a result obtained from goAsync must be finished
 * exactly once.
 */
package app.consent

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import app.sync.WidgetSync

internal class WidgetUpdateTask(
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val widgetIds: IntArray,
    private val pendingResult: BroadcastReceiver.PendingResult,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                try {
                    WidgetSync.updateWidgets(context, appWidgetManager, widgetIds)
                } finally {
                    pendingResult.finish()
                }
            }

            else -> {
                try {
                    WidgetSync.updateWidgets(context, appWidgetManager, widgetIds)
                } finally {
                    pendingResult.finish()
                }
            }
        }
    }
}
