// Stand-in for the Google ID sign-in option.
package com.google.android.libraries.identity.googleid

import androidx.credentials.CredentialOption

class GetGoogleIdOption : CredentialOption() {
    class Builder {
        /**
         * Ignores settings, which the library's builder keeps.
         */
        fun setFilterByAuthorizedAccounts(filter: Boolean) = this

        fun setServerClientId(serverClientId: String) = this

        fun build() = GetGoogleIdOption()
    }
}
