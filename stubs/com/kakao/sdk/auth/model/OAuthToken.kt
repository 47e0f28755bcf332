// Stand-in for the Kakao SDK OAuth token.
package com.kakao.sdk.auth.model

class OAuthToken(private val idToken: String) {
    fun c(): String? = idToken
}
