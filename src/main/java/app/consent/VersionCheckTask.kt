/*
 * Has two modes. Mode 0 fetches a version JSON document and compares its android versionCode with
 * the installed one. When a newer build is offered, it posts UpdateDialogTask with the APK URL and
 * the release notes. It returns Unit and silently ignores any network, parse or package error, and
 * its blocking request has to run off the main thread. Any other mode returns hasActivePlan.
 */
package app.consent

import android.os.Build
import com.hitlabs.hitdeckpad.MainActivity
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

internal class VersionCheckTask(
    private val activity: MainActivity,
    private val mode: Int,
) : () -> Any {
    override fun invoke(): Any {
        val installedVersion: Long
        when (mode) {
            0 -> {
                try {
                    val connection =
                        URL("https://service.example/version.json?t=" + System.currentTimeMillis())
                            .openConnection() as HttpURLConnection
                    connection.connectTimeout = 8000
                    connection.readTimeout = 8000
                    connection.useCaches = false
                    val readText = connection.inputStream.bufferedReader().use { it.readText() }
                    // Without an "android" object, the check ends with no dialog.
                    val release = JSONObject(readText).optJSONObject("android")
                    if (release != null) {
                        // A missing versionCode reads as 0, which is never greater than an
                        // installed version code, so no update is offered.
                        val latestVersion = release.optLong("versionCode", 0L)
                        val apkUrl = release.optString("apk", "")
                        val packageInfo =
                            activity.packageManager.getPackageInfo(activity.packageName, 0)
                        // longVersionCode exists from API 28 on; older devices use the int
                        // versionCode widened to Long.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            installedVersion = packageInfo.longVersionCode
                        } else {
                            installedVersion = packageInfo.versionCode.toLong()
                        }
                        // Offer the update only for a newer build served over https
                        if (latestVersion > installedVersion) {
                            if (apkUrl.startsWith("https://")) {
                                // The notes come from "notes_" plus the first locale's language,
                                // for example notes_ko. If that is missing they come from "notes",
                                // and then from an empty string.
                                val language = activity.resources.configuration.locales[0].language
                                val notes = release.optString(
                                    "notes_$language",
                                    release.optString("notes", ""),
                                )
                                activity.runOnUiThread(
                                    UpdateDialogTask(activity, apkUrl, notes, 3)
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
