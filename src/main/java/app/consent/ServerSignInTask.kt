/*
 * Posts the sign-in request with no access token and stores both tokens that come back. It then
 * reloads the page and starts MainActivityTask mode 2 on a new thread. The request blocks on the
 * network, so this runs off the main thread, and a failed request only shows a toast.
 */
package app.consent

import app.sync.TokenRefresher
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R
import org.json.JSONObject

/** Trades a provider's id token for the service's own tokens. */
internal class ServerSignInTask(
    private val activity: MainActivity,
    private val provider: String,
    private val idToken: String,
    private val clientId: String?,
) : Runnable {
    override fun run() {
        // org.json drops a key that is put with null, so a null clientId leaves clientId out of
        // the body.
        val body = JSONObject().put("provider", provider).put("idToken", idToken).put("clientId", clientId)
        val reply = TokenRefresher.request("/api/signin", null, body)
        if (reply == null) {
            activity.showToast(activity.getString(R.string.hd_server_login_failed))
            return
        }
        // A reply missing either token throws JSONException out of run before anything is stored.
        activity.prefs.edit()
            .putString("accessToken", reply.getString("accessToken"))
            .putString("refreshToken", reply.getString("refreshToken"))
            .apply()
        // The reload and the thread start are posted to the UI thread, because the WebView may
        // only be touched there.
        activity.runOnUiThread {
            activity.web.reload()
            Thread(MainActivityTask(activity = activity, mode = 2)).start()
        }
    }
}
