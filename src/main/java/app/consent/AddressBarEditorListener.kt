/*
 * Submits the address bar text to navigateTo when the keyboard's Go or Done action fires.
 * Returning false for any other action leaves that action to the default handling.
 */
package app.consent

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.hitlabs.hitdeckpad.MainActivity

internal class AddressBarEditorListener(
    private val activity: MainActivity,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        activity.navigateTo(activity.addrBox.text.toString())
        return true
    }
}
