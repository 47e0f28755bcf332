// Stand-in for the Google Mobile Ads banner view: a grey "Ad" placeholder.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.widget.TextView

class AdView(context: Context) : TextView(context) {
    private var adSize = AdSize.BANNER

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    /**
     * Empty here; the SDK keeps the unit ID for loadAd.
     */
    fun setAdUnitId(adUnitId: String) {
    }

    fun loadAd(request: AdRequest) {
        val density = resources.displayMetrics.density
        minWidth = (adSize.width * density).toInt()
        minHeight = (adSize.height * density).toInt()
        setBackgroundColor(Color.GRAY)
        text = "Ad"
    }

    fun destroy() {
        visibility = GONE
    }
}
