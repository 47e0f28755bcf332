// Stand-in for the Google Mobile Ads banner size.
package com.google.android.gms.ads

/**
 * The constructor is private here; the SDK's AdSize constructor is public.
 */
class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
    }
}
