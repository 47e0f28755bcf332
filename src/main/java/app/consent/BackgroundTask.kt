package app.consent

import app.sync.TokenRefresher
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R
import org.json.JSONObject

/** Trades a provider's id token for the service's own tokens. */
internal class BackgroundTask(
    private val activity: MainActivity,
    private val provider: String,
    private val s: String,
    private val s2: String?,
) : Runnable {
    override fun run() {
        val body = JSONObject().put("provider", provider).put("idToken", s).put("clientId", s2)
        val reply = TokenRefresher.request("/api/signin", null, body)
        if (reply == null) {
            activity.showToast(activity.getString(R.string.hd_server_login_failed))
            return
        }
        activity.prefs.edit()
            .putString("accessToken", reply.getString("accessToken"))
            .putString("refreshToken", reply.getString("refreshToken"))
            .apply()
        activity.runOnUiThread {
            activity.web.reload()
            Thread(MainActivityTask(activity = activity, mode = 2)).start()
        }
    }
}
