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
        val message = e.message
        activity.showToast(activity.getString(R.string.hd_google_login_failed, message ?: ""))
    }

    override fun onResult(result: GetCredentialResponse) {
        val obj = result.credential as? CustomCredential
        val str = activity
        if (obj == null || obj.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
            str.showToast(str.getString(R.string.hd_google_no_id_token))
            return
        }
        val googleIdTokenCredentialCreateFrom = GoogleIdTokenCredential.createFrom(obj.data)
        val idToken = googleIdTokenCredentialCreateFrom.idToken
        val serverClientId = serverClientId
        Toast.makeText(str, str.getString(R.string.hd_connecting_server), Toast.LENGTH_SHORT).show()
        Thread(ServerSignInTask(
            activity = str,
            provider = "google",
            idToken = idToken,
            clientId = serverClientId,
        )
        ).start()
    }
}
