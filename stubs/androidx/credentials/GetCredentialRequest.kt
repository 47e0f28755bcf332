// Stand-in for the androidx Credential Manager request.
package androidx.credentials

class GetCredentialRequest {
    class Builder {
        /**
         * Drops the option, which the library's builder keeps.
         */
        fun addCredentialOption(option: CredentialOption) = this

        fun build() = GetCredentialRequest()
    }
}
