/*
 * Tells the loaded page about an unsuccessful purchase by calling its hdPurchased function with
 * false and the localized cancel message; a successful purchase does nothing here.
 * JSONObject.quote turns the message into a valid JavaScript string literal. The
 * window.hdPurchased check skips the call when the page has no such function.
 */
package app.consent

import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R
import org.json.JSONObject

internal class PurchaseResultTask(
    private val purchased: Boolean,
    private val activity: MainActivity,
    private val sku: String,
) : Runnable {
    override fun run() {
        if (purchased) {
            return
        }
        // Report the failed purchase to the page's handler, if it defines one
        activity.web.evaluateJavascript(
            "window.hdPurchased && hdPurchased(false, " +
                JSONObject.quote(
                    activity.getString(R.string.hd_purchase_result_canceled)
                ) +
                ")",
            null,
        )
    }
}
