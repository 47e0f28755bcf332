/*
 * Installs a downloaded APK file by streaming it into a package installer session and committing
 * that session. The installer reports its result by starting MainActivity through the pending
 * intent. Only mode 2 does anything. If any step throws, the work falls back to MainActivityTask
 * mode 1, run on the same thread.
 */
package app.consent

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import com.hitlabs.hitdeckpad.MainActivity
import java.io.File

internal class ApkInstaller(
    private val mode: Int,
    private val activity: MainActivity,
    private val file: File,
) : Runnable {
    override fun run() {
        when (mode) {
            2 -> {
                // Install the downloaded APK through a package installer session
                try {
                    val installer = activity.packageManager.packageInstaller
                    // MODE_FULL_INSTALL makes the session carry the whole package, not a split
                    // added to a package already installed.
                    val sessionId = installer.createSession(
                        PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                    )
                    // use closes the session after commit as well as on failure. The write stream
                    // must be closed before commit, and the inner use does that.
                    installer.openSession(sessionId).use { session ->
                        session.openWrite(file.name, 0, file.length()).use { out ->
                            file.inputStream().use { it.copyTo(out) }
                        }
                        // Using the session id as the request code keeps each session's pending
                        // intent distinct.
                        val status = PendingIntent.getActivity(
                            activity,
                            sessionId,
                            Intent(activity, MainActivity::class.java),
                            PendingIntent.FLAG_IMMUTABLE,
                        )
                        session.commit(status.intentSender)
                    }
                } catch (e: Exception) {
                    // Runs directly, not on a new thread, so the fallback stays on the current
                    // thread.
                    MainActivityTask(activity = activity, mode = 1).run()
                }
            }
        }
    }
}
