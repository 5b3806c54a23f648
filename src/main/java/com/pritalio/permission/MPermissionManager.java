/*
 * Checks and requests runtime permissions for the activity given to init and passes the grant
 * result to the listener. The activity must forward onRequestPermissionsResult here, where all
 * results are folded into a single yes or no.
 */
package com.pritalio.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for runtime permissions of one activity and hands the answer to a listener.
 */
public class MPermissionManager {
    private static final int REQUEST_PERMISSION = 100;
    private static MPermissionManager instance;
    private final Activity activity;
    private PermissionListener permissionListener;

    public interface PermissionListener {
        void permissionGranted(boolean hasGranted);
    }

    private MPermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        // Each init replaces the instance, so the manager follows the latest activity; getInstance
        // returns null before the first init.
        instance = new MPermissionManager(activity);
    }

    public static MPermissionManager getInstance() {
        return instance;
    }

    public boolean checkPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission when it is not granted yet. */
    public void checkPermission(String permission) {
        // When the permission is already granted, nothing is requested and the listener is not
        // called.
        if (!checkPermissionGranted(permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    public void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request was interrupted, counts as refused. [GRANTED,
        // DENIED] gives false, and only results that are all GRANTED give true.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (permissionListener != null) {
            permissionListener.permissionGranted(granted);
        }
    }
}
