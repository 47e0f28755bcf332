// Stand-in for the androidx Credential Manager custom credential.
package androidx.credentials

import android.os.Bundle

open class CustomCredential(val type: String, val data: Bundle) : Credential()
