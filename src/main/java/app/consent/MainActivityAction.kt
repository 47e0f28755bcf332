/*
 * Performs one of four activity actions chosen by mode, each using the single string value. The
 * actions are starting sign-in for a provider, sharing text through a chooser, reporting a
 * purchase outcome, and opening the value as a URI in another app. The secondary constructor only
 * swaps the order of the arguments.
 */
package app.consent

import android.content.Intent
import android.net.Uri
import app.sync.TokenRefresher
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R

internal class MainActivityAction(
    private val value: String,
    private val activity: MainActivity,
    private val mode: Int,
) : Runnable {
    constructor(activity: MainActivity, value: String, mode: Int) : this(value, activity, mode)

    override fun run() {
        when (mode) {
            0 -> {
                // Only the exact string "google" picks Google sign-in; any other provider value
                // falls back to startSocialLogin.
                if (value == "google") {
                    activity.signInWithGoogle()
                } else {
                    activity.startSocialLogin()
                }
            }

            1 -> {
                try {
                    activity.startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, value),
                            activity.getString(R.string.hd_update_share_chooser),
                        )
                    )
                } catch (e: Exception) {
                }
            }

            // A purchase counts as done when TokenRefresher returns an access token, and
            // PurchaseResultTask then acts only on the failure case. It is posted to the UI thread
            // because it calls into the WebView.
            2 -> {
                activity.runOnUiThread(PurchaseResultTask(
                    purchased = TokenRefresher.getAccessToken(activity) != null,
                    activity = activity,
                    sku = value,
                ))
            }

            else -> {
                // Any mode other than 0 to 2 opens the value with ACTION_VIEW. Failures, such as
                // no app being able to handle it, are swallowed.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(value)
                        )
                    )
                } catch (e: Exception) {
                }
            }
        }
    }
}
