// Stand-in for XXPermissions (com.hjq.permissions, not served on Maven Central here): the result callback.
package com.hjq.permissions;

import java.util.List;

/**
 * Told the outcome of XXPermissions.request.
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied permissions
     * @param never       true when one of them was refused for good (no more system dialog)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
