// Stand-in for the androidx Credential Manager response.
package androidx.credentials

class GetCredentialResponse(val credential: Credential)
