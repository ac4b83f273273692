/*
 * Used in two steps: withPermission stores the permission name, then onResult checks it. Only when
 * the permission is not yet granted does onResult register a one-shot launcher, keyed by the
 * permission, and start the system request.
 */
package permissions

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Asks for one runtime permission and reports once whether it was granted. It can be used after
 * the activity has started (from a click), since it registers with the activity's
 * ActivityResultRegistry.
 */
class PermissionRequester(private val activity: ComponentActivity) {

    private var permission = ""

    fun withPermission(name: String): PermissionRequester {
        permission = name
        return this
    }

    /**
     * Calls [callback] at once when the permission is already granted, else after the user
     * answers the request.
     */
    fun onResult(callback: (Boolean) -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback(true)
            return
        }
        // Declared before it is assigned so that the callback lambda can refer to its own
        // launcher.
        var launcher: ActivityResultLauncher<String>? = null
        // The callback unregisters the launcher before reporting, so a later request for the same
        // permission can register the same key again.
        launcher = activity.activityResultRegistry.register(
            "PermissionRequester:$permission", ActivityResultContracts.RequestPermission()
        ) { granted ->
            launcher?.unregister()
            callback(granted)
        }
        launcher.launch(permission)
    }
}
