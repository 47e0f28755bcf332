/*
 * Shows the update dialog when run with mode 3 on the UI thread; other modes do nothing. Download
 * starts ApkDownloader on a new thread with the APK url, share passes the url to
 * MainActivityAction mode 1, and later only closes the dialog.
 */
package app.consent

import android.app.AlertDialog
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R

/** The update dialog, with the release notes as its message. */
class UpdateDialogTask(
    private val activity: MainActivity,
    private val apkUrl: String,
    private val notes: String,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            3 -> AlertDialog.Builder(activity)
                .setTitle(R.string.hd_update_title)
                .setMessage(notes)
                .setPositiveButton(R.string.hd_update_download) { _, _ ->
                    Thread { ApkDownloader(activity, apkUrl)() }.start()
                }
                .setNeutralButton(R.string.hd_update_share) { _, _ ->
                    MainActivityAction(activity, apkUrl, 1).run()
                }
                .setNegativeButton(R.string.hd_update_later, null)
                .show()
        }
    }
}
