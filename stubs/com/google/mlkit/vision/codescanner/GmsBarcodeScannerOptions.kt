// Stand-in for the ML Kit code scanner options.
package com.google.mlkit.vision.codescanner

class GmsBarcodeScannerOptions {
    class Builder {
        /**
         * Ignores the format, which the library uses to filter codes.
         */
        fun setBarcodeFormats(format: Int) = this

        fun build() = GmsBarcodeScannerOptions()
    }
}
