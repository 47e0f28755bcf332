/*
 * Receives the Credential Manager result of a Google sign-in. When the result carries a Google ID
 * token, it passes that token to ServerSignInTask on a new thread, with provider "google" and the
 * given server client id. Errors show a toast with the failure message, or an empty one when the
 * message is null, except for cancellations, which are ignored.
 */
package app.consent

import android.widget.Toast
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R

internal class GoogleSignInCallback internal constructor(
    private val activity: MainActivity,
    private val serverClientId: String,
) : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    override fun onError(e: GetCredentialException) {
        // A cancelled sign-in is not reported
        if (e is GetCredentialCancellationException) {
            return
        }
        activity.showToast(activity.getString(R.string.hd_google_login_failed, e.message ?: ""))
    }

    override fun onResult(result: GetCredentialResponse) {
        // Any credential that is not a CustomCredential of the Google ID token type ends in the
        // no-ID-token toast.
        val credential = result.credential as? CustomCredential
        if (credential == null || credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            activity.showToast(activity.getString(R.string.hd_google_no_id_token))
            return
        }
        val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
        Toast.makeText(activity, activity.getString(R.string.hd_connecting_server), Toast.LENGTH_SHORT).show()
        // The server sign-in runs on its own thread, not on the callback's thread. The short toast
        // is shown first so the user sees that something is happening.
        Thread(ServerSignInTask(
            activity = activity,
            provider = "google",
            idToken = idToken,
            clientId = serverClientId,
        )
        ).start()
    }
}
