/*
 * Carries out one activity task chosen by mode. The tasks are removing the banner ad, reporting a
 * failed update download, removing ads when a plan is active, focusing the web view with the
 * keyboard, signing out, and opening the account deletion page. ApkDownloader posts mode 1 on
 * failure, and mode 2 reposts mode 0 through runOnUiThread. Most platform calls sit in their own
 * try blocks so one failure does not stop the remaining steps.
 */
package app.consent

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.widget.Toast
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R
import com.kakao.sdk.user.UserApiClient

internal class MainActivityTask(
    private val activity: MainActivity,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Hides the ad container, destroys and drops the shared AdView, and resets
                // adInitialized, so a later ConsentHelper.setupPrivacyOptions call can start ads
                // again. The !! throws if the layout has no hd_ad_container.
                activity.findViewById<View>(R.id.hd_ad_container)!!.visibility = View.GONE
                ConsentHelper.adView?.destroy()
                ConsentHelper.adView = null
                ConsentHelper.adInitialized.set(false)
            }

            1 -> {
                activity.showToast(activity.getString(R.string.hd_update_download_failed))
            }

            2 -> {
                // Ads are removed only when hasActivePlan is true; otherwise this mode does
                // nothing.
                if (activity.hasActivePlan()) {
                    activity.runOnUiThread(MainActivityTask(
                        activity = activity,
                        mode = 0,
                    ))
                }
            }

            3 -> {
                try {
                    // Focusing the web view first lets showSoftInput open the keyboard for it.
                    activity.web.requestFocus()
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(activity.web, 0)
                } catch (e: Exception) {
                }
            }

            4 -> {
                // Sign out: drop stored session data, web storage, cookies and the Kakao session
                val edit = activity.prefs.edit()
                edit.remove("lastUrl")
                edit.remove("accessToken")
                edit.remove("refreshToken")
                edit.remove("widgetBtns")
                edit.apply()
                try {
                    // Each cleanup step has its own try, so a failure in web storage, cookies or
                    // the Kakao logout does not skip the steps after it.
                    WebStorage.getInstance().deleteOrigin("https://pages.example")
                    WebStorage.getInstance().deleteOrigin("https://service.example")
                } catch (e: Exception) {
                }
                try {
                    CookieManager.getInstance().removeAllCookies(null)
                } catch (e: Exception) {
                }
                try {
                    // The Kakao logout result is ignored.
                    UserApiClient.instance.logout { }
                } catch (e: Exception) {
                }
                // Clearing currentUrl, loading a blank page and emptying the address bar leaves no
                // page from the signed-in session on screen.
                activity.currentUrl = ""
                activity.pageLoaded = false
                activity.web.loadUrl("about:blank")
                activity.addrBox.setText("")
                activity.hideSystemBars()
                Toast.makeText(
                    activity,
                    activity.getString(R.string.hd_logout_done),
                    Toast.LENGTH_LONG,
                ).show()
            }

            else -> {
                // The default mode does the same as ActionClickListener action 3.
                activity.currentUrl = "https://service.example/delete-account.html?app=1"
                activity.pageLoaded = false
                activity.web.loadUrl("https://service.example/delete-account.html?app=1")
                activity.showWebPane()
            }
        }
    }
}
