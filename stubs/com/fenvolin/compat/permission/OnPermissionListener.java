// Stand-in for the host app's in-house permission callback (not available here): the permissions granted and those denied.
package com.fenvolin.compat.permission;

import java.util.List;

public interface OnPermissionListener {
    void onGranted(List<String> grantedPermissions);

    void onDenied(List<String> deniedPermissions);
}
