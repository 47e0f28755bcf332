/*
 * Maps a numeric action code, fixed when the listener is built, to one click response on the
 * activity. The responses are showing the privacy options form, scanning a QR code, submitting the
 * address bar, opening the account deletion page in the web pane, or starting one of two sign-in
 * flows. Any code other than 0 to 4, negative ones included, falls to Google sign-in.
 */
package app.consent

import android.view.View
import com.google.android.ump.UserMessagingPlatform
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.hitlabs.hitdeckpad.MainActivity

internal class ActionClickListener(
    private val activity: MainActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Action 0 is the code ConsentHelper attaches to the privacy button, and the
                // form's dismissal is passed to ConsentFormDismissedCallback.
                UserMessagingPlatform.showPrivacyOptionsForm(
                    activity,
                    ConsentFormDismissedCallback(),
                )
            }

            1 -> {
                // Scan a QR code that holds the address to open
                val options = GmsBarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                    .build()
                // The scanned barcode goes to UrlSubmitCallback, which validates it and navigates.
                // A scanner failure shows its message, or an empty toast when the message is null.
                GmsBarcodeScanning.getClient(activity, options)
                    .startScan()
                    .addOnSuccessListener(UrlSubmitCallback(activity))
                    .addOnFailureListener { e -> activity.showToast(e.message.orEmpty()) }
            }

            2 -> {
                activity.navigateTo(activity.addrBox.text.toString())
            }

            3 -> {
                // currentUrl and pageLoaded are reset before loadUrl so the activity's state
                // matches the page now loading. MainActivityTask's default mode repeats these same
                // four steps.
                activity.currentUrl = "https://service.example/delete-account.html?app=1"
                activity.pageLoaded = false
                activity.web.loadUrl("https://service.example/delete-account.html?app=1")
                activity.showWebPane()
            }

            4 -> {
                activity.startSocialLogin()
            }

            else -> {
                activity.signInWithGoogle()
            }
        }
    }
}
