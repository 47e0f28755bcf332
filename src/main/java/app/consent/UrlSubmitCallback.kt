/*
 * Checks a scanned barcode's text as an address. A rejected address only shows a toast; an
 * accepted one fills the address box with its host part and then navigates to the full text.
 */
package app.consent

import android.widget.Toast
import com.google.mlkit.vision.barcode.common.Barcode
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R
import java.util.regex.Pattern

internal class UrlSubmitCallback(
    private val activity: MainActivity,
) : (Barcode) -> Unit {
    override fun invoke(barcode: Barcode) {
        // A null raw value becomes empty, which the pattern rejects.
        val url = barcode.rawValue?.trim().orEmpty()
        val isValidUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Without a scheme only a bare IP address with an optional port is accepted
            Pattern.compile("^[0-9.]+(:[0-9]+)?/?$").matcher(url).matches()
        } else {
            true
        }
        if (!isValidUrl) {
            Toast.makeText(
                activity,
                activity.getString(R.string.hd_invalid_address),
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        val withoutPrefix = url.removePrefix("http://").removePrefix("https://")
        activity.addrBox.setText(withoutPrefix.substringBefore('/', withoutPrefix))
        // The scheme is kept here, so schemeless addresses pass as scanned.
        activity.navigateTo(url)
    }
}
