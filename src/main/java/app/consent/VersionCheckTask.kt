package app.consent

import android.content.pm.PackageInfo
import android.os.Build
import com.hitlabs.hitdeckpad.MainActivity
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

internal class VersionCheckTask(
    private val activity: MainActivity,
    private val mode: Int,
) : () -> Any {
    override fun invoke(): Any {
        val numValueOf: Long
        when (mode) {
            0 -> {
                try {
                    val connection =
                        URL("https://service.example/version.json?t=" + System.currentTimeMillis())
                            .openConnection() as HttpURLConnection
                    connection.connectTimeout = 8000
                    connection.readTimeout = 8000
                    connection.useCaches = false
                    val inputStream = connection.inputStream
                    val reader = BufferedReader(
                        InputStreamReader(inputStream, Charsets.UTF_8),
                        8192,
                    )
                    val readText = reader.use { it.readText() }
                    val jSONObject: JSONObject? = JSONObject(readText).optJSONObject("android")
                    if (jSONObject != null) {
                        val j = jSONObject.optLong("versionCode", 0L)
                        val string = jSONObject.optString("apk", "")
                        val pInfo: PackageInfo =
                            activity.packageManager.getPackageInfo(activity.packageName, 0)
                        if (Build.VERSION.SDK_INT >= 28) {
                            numValueOf = pInfo.longVersionCode
                        } else {
                            numValueOf = pInfo.versionCode.toLong()
                        }
                        // Offer the update only for a newer build served over https
                        if (j > numValueOf) {
                            if (string.startsWith("https://")) {
                                val language = activity.resources.configuration.locales[0].language
                                val string1 = jSONObject.optString(
                                    "notes_$language",
                                    jSONObject.optString("notes", ""),
                                )
                                activity.runOnUiThread(
                                    UpdateDialogTask(activity, string, string1, 3)
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                return Unit
            }

            else -> {
                return activity.hasActivePlan()
            }
        }
    }
}
