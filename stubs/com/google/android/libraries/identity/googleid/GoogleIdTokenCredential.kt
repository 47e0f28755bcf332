// Stand-in for the Google ID token credential.
package com.google.android.libraries.identity.googleid

import android.os.Bundle

/**
 * Not a CustomCredential here, unlike the library's class.
 */
class GoogleIdTokenCredential private constructor(val idToken: String) {
    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
             "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        const val BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"

        fun createFrom(data: Bundle) = GoogleIdTokenCredential(data.getString(BUNDLE_KEY_ID_TOKEN)!!)
    }
}
