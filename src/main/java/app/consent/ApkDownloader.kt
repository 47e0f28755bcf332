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
            val connection = URL("$url?t=${System.currentTimeMillis()}").openConnection()
                    as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 60000
            connection.useCaches = false
            connection.inputStream.use { inputStream ->
                FileOutputStream(file).use { fileOutputStream ->
                    val bArr = ByteArray(8192)
                    while (true) {
                        val i = inputStream.read(bArr)
                        if (i < 0) {
                            break
                        }
                        fileOutputStream.write(bArr, 0, i)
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
