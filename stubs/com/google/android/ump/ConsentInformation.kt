// Stand-in for the UMP consent state: privacy options required; ads allowed once a form is dismissed.
package com.google.android.ump

import android.app.Activity

class ConsentInformation {
    enum class PrivacyOptionsRequirementStatus { REQUIRED }

    val privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.REQUIRED

    fun requestConsentInfoUpdate(
        activity: Activity,
        parameters: ConsentRequestParameters,
        success: () -> Unit,
        failure: (FormError) -> Unit,
    ) {
        // Succeeds at once; the SDK asks its server first.
        success()
    }

    fun canRequestAds() = given

    companion object {
        internal var given = false
    }
}
