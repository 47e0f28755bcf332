// Stand-in for the ML Kit code scanner factory.
package com.google.mlkit.vision.codescanner

import android.content.Context

object GmsBarcodeScanning {
    internal var codeInView: String? = null

    /**
     * Ignores options; the library applies them.
     */
    fun getClient(context: Context, options: GmsBarcodeScannerOptions) = GmsBarcodeScanner()

    @JvmStatic
    fun setCodeInView(text: String?) {
        codeInView = text
    }
}
