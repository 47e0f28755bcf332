// Stand-in for the ML Kit barcode result.
package com.google.mlkit.vision.barcode.common

class Barcode(val rawValue: String?) {
    companion object {
        const val FORMAT_QR_CODE = 256
    }
}
