// Stand-in for the androidx Credential Manager credential.
package androidx.credentials

abstract class Credential
