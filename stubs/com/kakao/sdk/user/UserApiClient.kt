// Stand-in for the Kakao SDK user client: signs in the Kakao account a run or test gives it.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken

class UserApiClient {
    fun loginWithKakaoAccount(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) {
        // Unlike Kakao, shows no login page; uses account set below.
        val token = account?.let { OAuthToken("idtoken.$it") }
        callback(token, if (token == null) IllegalStateException("No Kakao account signed in") else null)
    }

    fun logout(callback: (Throwable?) -> Unit) {
        callback(null)
    }

    companion object {
        val instance = UserApiClient()

        var account: String? = null
    }
}
