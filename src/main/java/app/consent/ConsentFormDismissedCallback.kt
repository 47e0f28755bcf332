/*
 * Called when the privacy options form closes. Only a dismissal with an error is logged, as a
 * warning with the error's message.
 */
package app.consent

import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

internal class ConsentFormDismissedCallback : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            Log.w("HitDeckPad", "Privacy options form: ${formError.message}")
        }
    }
}
