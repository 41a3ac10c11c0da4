/*
 * Hosts the vehicle lookup screens: each of the two buttons swaps a Punjab or Sindh input fragment
 * into the container and puts it on the back stack. It also handles the storage write permission
 * for other code. A caller first checks isExternalStoragePermissionGranted. If that is false, it
 * passes a listener to requestForPermission. The activity keeps that listener until the system's
 * answer arrives in onRequestPermissionsResult and then tells it whether the permission was
 * granted.
 */
package com.cyrevex.vehicle.verification.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cyrevex.vehicle.verification.R;
import com.cyrevex.vehicle.verification.fragments.PunjabVehicleInputFragment;
import com.cyrevex.vehicle.verification.fragments.SindhVehicleInputFragment;
import com.cyrevex.vehicle.verification.listener.PermissionGrantListener;
import com.cyrevex.vehicle.verification.util.Utils;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The request code is matched in onRequestPermissionsResult, so answers to any other request
     * never reach the listener.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 1;

    /**
     * Holds the caller from the latest requestForPermission; a second request before the answer
     * replaces the first caller, which then hears nothing.
     */
    private PermissionGrantListener permissionGrantListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPunjab).setOnClickListener(this);
        findViewById(R.id.btnSindh).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnPunjab) {
            Utils.switchToFragment(this, PunjabVehicleInputFragment.newInstance(), true);
        } else {
            Utils.switchToFragment(this, SindhVehicleInputFragment.newInstance(), true);
        }
    }

    public boolean isExternalStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestForPermission(PermissionGrantListener listener) {
        permissionGrantListener = listener;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, and the length check counts
        // that case as denied.
        if (requestCode == STORAGE_PERMISSION_REQUEST && permissionGrantListener != null) {
            permissionGrantListener.onPermssionGranted(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
