/*
 * Returns checkSelfPermission's result, PERMISSION_GRANTED or PERMISSION_DENIED, for one
 * permission.
 */
package compat

import android.content.Context

object PermissionHelper {
    fun checkPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}
