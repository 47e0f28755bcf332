// Stand-in for the androidx Credential Manager callback.
package androidx.credentials

interface CredentialManagerCallback<R, E : Throwable> {
    fun onResult(result: R)

    fun onError(e: E)
}
