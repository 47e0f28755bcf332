/*
 * Holds process-wide ad state and applies the consent status to the privacy button. The two flags
 * and adView are shared with MainActivityTask, whose mode 0 destroys the ad, clears adView and
 * resets adInitialized so that ads can start again.
 */
package app.consent

import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.ump.ConsentInformation
import com.hitlabs.hitdeckpad.MainActivity
import java.util.concurrent.atomic.AtomicBoolean

internal object ConsentHelper {
    val adInitialized = AtomicBoolean(false)
    val privacyFormShown = AtomicBoolean(false)
    var adView: AdView? = null

    /**
     * The caller passes the flag to guard, and compareAndSet lets only the first call that flips
     * it from false to true run onAdsReady.
     */
    fun setupPrivacyOptions(
        activity: MainActivity,
        consentInformation: ConsentInformation,
        privacyButton: TextView,
        adInitialized: AtomicBoolean,
        onAdsReady: () -> Unit,
    ) {
        privacyButton.visibility =
            if (consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        privacyButton.setOnClickListener(ActionClickListener(activity = activity, action = 0))
        // Ads are started only once, as soon as consent allows it
        if (consentInformation.canRequestAds() && adInitialized.compareAndSet(false, true)) {
            onAdsReady()
        }
    }
}
