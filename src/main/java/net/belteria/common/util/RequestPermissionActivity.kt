/*
 * Asks the user for a comma-separated set of permissions and reports the outcome to one waiting
 * coroutine. A caller stores a Continuation in the companion before the activity starts. The
 * result callback resumes it with true only when every permission was granted, then clears it and
 * finishes.
 */
package net.belteria.common.util

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RequestPermissionActivity : Activity() {

    companion object {
        /**
         * Shared by all instances, so only one pending request can be held, and a later set
         * replaces an earlier one.
         */
        private var continuation: Continuation<Boolean>? = null

        fun getContinuation(): Continuation<Boolean>? {
            return continuation
        }

        fun setContinuation(continuation: Continuation<Boolean>?) {
            Companion.continuation = continuation
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra fails the activity at creation; e.g. "A,B" becomes the two-element array
        // [A, B].
        val permissions = intent.getStringExtra("Permissions") ?: throw IllegalArgumentException("No Permissions to request given!")
        ActivityCompat.requestPermissions(this, permissions.split(",").toTypedArray(), 0 )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty result means the request was interrupted, not granted
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        continuation?.resume(granted)
        // Cleared so the same continuation is never resumed twice, which would throw.
        continuation = null
        finish()
    }
}
