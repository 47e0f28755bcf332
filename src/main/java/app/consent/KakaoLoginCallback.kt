/*
 * Handles the Kakao login callback. An error shows the failure toast with the error message, or
 * with an empty string when there is none. A success with a non-empty ID token starts
 * ServerSignInTask on a new thread, with provider "kakao" and no client id.
 */
package app.consent

import android.widget.Toast
import com.hitlabs.hitdeckpad.MainActivity
import com.hitlabs.hitdeckpad.R
import com.kakao.sdk.auth.model.OAuthToken

internal class KakaoLoginCallback internal constructor(
    private val activity: MainActivity,
) : (OAuthToken?, Throwable?) -> Unit {
    override fun invoke(
        oAuthToken: OAuthToken?,
        throwable: Throwable?,
    ) {
        if (throwable != null) {
            activity.showToast(
                activity.getString(
                    R.string.hd_kakao_login_failed,
                    throwable.message
                        .orEmpty()
                )
            )
        } else {
            // A null oAuthToken without an error, or a token whose ID token is null or empty, ends
            // in the no-ID-token toast.
            val idToken = oAuthToken?.idToken
            if (!idToken.isNullOrEmpty()) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.hd_connecting_server),
                    Toast.LENGTH_SHORT,
                ).show()
                Thread(
                    ServerSignInTask(
                        activity = activity,
                        provider = "kakao",
                        idToken = idToken,
                        clientId = null,
                    )
                ).start()
            } else {
                activity.showToast(activity.getString(R.string.hd_kakao_no_id_token))
            }
        }
    }
}
