// Stand-in for the androidx Credential Manager: the picker returns the account a run or test sets.
package androidx.credentials

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor

class CredentialManager {
    /**
     * Unlike the library, this shows no picker and ignores request and signal; a null account from
     * setPickedAccount fails as cancelled.
     */
    fun getCredentialAsync(
        context: Context,
        request: GetCredentialRequest,
        signal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val account = pickedAccount
        executor.execute {
            if (account == null) {
                callback.onError(GetCredentialCancellationException())
            } else {
                val data = Bundle()
                data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, "idtoken.$account")
                val credential = CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)
                callback.onResult(GetCredentialResponse(credential))
            }
        }
    }

    companion object {
        private var pickedAccount: String? = null

        fun create(context: Context) = CredentialManager()

        @JvmStatic
        fun setPickedAccount(account: String?) {
            pickedAccount = account
        }
    }
}
