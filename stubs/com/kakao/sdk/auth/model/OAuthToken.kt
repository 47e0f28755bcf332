// Stand-in for the Kakao SDK OAuth token.
package com.kakao.sdk.auth.model

class OAuthToken(val idToken: String?)
