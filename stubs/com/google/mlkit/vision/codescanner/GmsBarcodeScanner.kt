// Stand-in for the ML Kit code scanner: reads the code set by GmsBarcodeScanning.setCodeInView, else fails.
package com.google.mlkit.vision.codescanner

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode

class GmsBarcodeScanner {
    fun startScan(): Task<Barcode> {
        val code = GmsBarcodeScanning.codeInView
        return Task(code?.let { Barcode(it) }, if (code == null) Exception("No code found") else null)
    }
}
