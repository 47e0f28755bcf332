/*
 * Each widget update runs WidgetUpdateTask mode 0 on a new thread and hands it the goAsync result.
 * By the platform's rules, the broadcast stays alive until that result is finished.
 */
package com.hitlabs.hitdeckpad

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.consent.WidgetUpdateTask

/** The home-screen widget: its buttons are fetched off the main thread. */
class DeckWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Thread(WidgetUpdateTask(context, appWidgetManager, appWidgetIds, goAsync(), 0)).start()
    }
}
