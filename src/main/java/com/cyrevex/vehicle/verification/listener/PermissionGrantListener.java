/*
 * Callback from MainActivity.requestForPermission, told whether storage writing was granted.
 */
package com.cyrevex.vehicle.verification.listener;

public interface PermissionGrantListener {
    void onPermssionGranted(boolean isPermissionGranted);
}
