/*
 * Fills the home-screen widget with up to three deck buttons for the signed-in user. It fetches
 * the button list with a new access token, keeps the last good list in preferences under
 * widgetBtns, and falls back to that list when signed out or offline. It blocks on the network, so
 * it runs off the main thread.
 */
package app.sync

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R
import org.json.JSONArray

object WidgetSync {
    /**
     * Three fixed slots; buttons past the third are not shown.
     */
    private val buttonIds = intArrayOf(
        R.id.hd_widget_button1,
        R.id.hd_widget_button2,
        R.id.hd_widget_button3,
    )

    /** Draws the signed-in user's deck buttons; each opens MainActivity with its url. */
    fun updateWidgets(context: Context, manager: AppWidgetManager, ids: IntArray) {
        val prefs = context.getSharedPreferences(MainActivity.PREFS, Context.MODE_PRIVATE)
        // Each step gives null when it fails, so any failed step leaves fetched null.
        val fetched = TokenRefresher.getAccessToken(context)
            ?.let { TokenRefresher.request("/api/widget-buttons", it, null) }
            ?.optJSONArray("buttons")
        if (fetched != null) {
            prefs.edit().putString("widgetBtns", fetched.toString()).apply()
        }
        // With nothing cached, the list is empty. Two buttons show slots 1 and 2, hide slot 3 and
        // hide the empty view.
        val buttons = fetched ?: JSONArray(prefs.getString("widgetBtns", "[]"))
        val views = RemoteViews(context.packageName, R.layout.hd_widget)
        views.setViewVisibility(
            R.id.hd_widget_empty,
            if (buttons.length() == 0) View.VISIBLE else View.GONE,
        )
        buttonIds.forEachIndexed { i, id ->
            val button = buttons.optJSONObject(i)
            views.setViewVisibility(id, if (button == null) View.GONE else View.VISIBLE)
            if (button != null) {
                views.setTextViewText(id, button.optString("label"))
                // The url travels as the intent's data, and MainActivity opens it in place of the
                // saved last url.
                val intent = Intent(context, MainActivity::class.java)
                    .setData(Uri.parse(button.optString("url")))
                // Request code i keeps the three slots' pending intents from matching one another.
                views.setOnClickPendingIntent(
                    id,
                    PendingIntent.getActivity(
                        context,
                        i,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    ),
                )
            }
        }
        // One RemoteViews is applied to every widget id, so all widgets show the same buttons.
        manager.updateAppWidget(ids, views)
    }
}
