// Stand-in for the androidx Credential Manager error when the user cancels.
package androidx.credentials.exceptions

open class GetCredentialCancellationException : GetCredentialException()
