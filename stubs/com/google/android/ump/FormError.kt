// Stand-in for the UMP consent error.
package com.google.android.ump

class FormError(val message: String)
