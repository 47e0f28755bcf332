/*
 * Downloads an update APK from the given URL into a fixed file in the cache's updates folder, then
 * hands the file to ApkInstaller on the UI thread. Any exception instead posts MainActivityTask
 * mode 1, which shows the download-failed toast. It does blocking network I/O, so it has to run
 * off the main thread.
 */
package app.consent

import com.hitlabs.hitdeckpad.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

internal class ApkDownloader internal constructor(
    private val activity: MainActivity,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        try {
            val file =
                File(activity.cacheDir, "updates").apply { mkdirs() }.resolve("HitDeckPad.apk")
            // The timestamp query parameter makes each request URL distinct, which, with useCaches
            // off, avoids getting a cached copy.
            val connection = URL("$url?t=${System.currentTimeMillis()}").openConnection()
                    as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 60000
            connection.useCaches = false
            connection.inputStream.use { inputStream ->
                FileOutputStream(file).use { fileOutputStream ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    // read returns -1 only at the end of the stream. A count of 0 writes nothing
                    // and loops again.
                    while (true) {
                        val count = inputStream.read(buffer)
                        if (count < 0) {
                            break
                        }
                        fileOutputStream.write(buffer, 0, count)
                    }
                }
            }
            activity.runOnUiThread(ApkInstaller(
                mode = 2,
                activity = activity,
                file = file,
            ))
        } catch (e: Exception) {
            activity.runOnUiThread(MainActivityTask(
                activity = activity,
                mode = 1,
            ))
        }
    }
}
