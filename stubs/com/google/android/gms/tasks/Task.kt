// Stand-in for the Play services Task: a finished result or failure.
package com.google.android.gms.tasks

class Task<T : Any>(private val result: T?, private val error: Exception?) {
    /**
     * Runs listeners at once; Play services posts them.
     */
    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        result?.let(listener)
        return this
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> {
        error?.let(listener)
        return this
    }
}
