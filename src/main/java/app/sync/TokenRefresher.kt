/*
 * Talks to the app's sign-in service over HTTPS with JSON bodies and blocks the calling thread, so
 * callers run it off the main thread. The tokens live in the preferences file named
 * MainActivity.PREFS. getAccessToken gets a new access token using the stored refresh token, and
 * request makes a single call.
 */
package app.sync

import android.content.Context
import com.hitlabs.hitdeckpad.MainActivity
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object TokenRefresher {
    private const val SERVICE = "https://service.example"

    /** Trades the stored refresh token for a fresh access token; null when signed out or refused. */
    fun getAccessToken(context: Context): String? {
        val prefs = context.getSharedPreferences(MainActivity.PREFS, Context.MODE_PRIVATE)
        // No stored refresh token means the user is signed out, so no request is made.
        val refreshToken = prefs.getString("refreshToken", null) ?: return null
        val accessToken = request("/api/refresh", null, JSONObject().put("refreshToken", refreshToken))
            ?.optString("accessToken") ?: return null
        // apply writes to disk in the background, and the returned token is usable at once.
        prefs.edit().putString("accessToken", accessToken).apply()
        return accessToken
    }

    /** Calls the service's JSON API, a POST when a body is given; null when refused or offline. */
    fun request(path: String, accessToken: String?, body: JSONObject?): JSONObject? = try {
        val connection = URL(SERVICE + path).openConnection() as HttpURLConnection
        // Allows 8000 ms for connecting and 8000 ms for reading, so a dead network gives null
        // within those limits.
        connection.connectTimeout = 8000
        connection.readTimeout = 8000
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer $accessToken")
        }
        if (body != null) {
            // Turning on output makes HttpURLConnection send a POST. Without a body the call is a
            // GET, as for /api/plan with a bearer token.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // Only status 200 is parsed; any other status gives null without reading the body.
        if (connection.responseCode == 200) {
            JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}
