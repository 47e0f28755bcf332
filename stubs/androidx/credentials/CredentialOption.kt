// Stand-in for the androidx Credential Manager option base class.
package androidx.credentials

abstract class CredentialOption
