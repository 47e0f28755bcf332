// Stand-in for the UMP consent request parameters.
package com.google.android.ump

class ConsentRequestParameters {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}
