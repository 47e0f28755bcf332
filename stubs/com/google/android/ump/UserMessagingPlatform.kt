// Stand-in for the UMP consent SDK: the first form gives consent at once; the privacy options form is a dialog.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

object UserMessagingPlatform {
    fun getConsentInformation(context: Context) = ConsentInformation()

    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        ConsentInformation.given = true
        listener.onConsentFormDismissed(null)
    }

    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        AlertDialog.Builder(activity)
            .setTitle("Privacy options")
            .setPositiveButton("Close", null)
            .setOnDismissListener { loadAndShowConsentFormIfRequired(activity, listener) }
            .show()
    }
}
