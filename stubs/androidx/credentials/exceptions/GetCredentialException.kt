// Stand-in for the androidx Credential Manager error.
package androidx.credentials.exceptions

abstract class GetCredentialException : Exception()
