/*
 * Static helpers that a Unity game calls to reach Android services through UnityPlayer's current
 * activity: clipboard text, the app's signing-signature hash, memory info and runtime permissions.
 * Initialize must run first so the shared clipboard field is set on the UI thread. Until that
 * posted task has run, SetClipboard does nothing and GetClipboard returns an empty string. The
 * other methods look up the activity and its services anew on each call.
 */
package com.drabelia.unityplugin;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class SystemPlatform
{
    public static final String TAG = "SystemPlatform";
     
    /**
     * Shared by both clipboard methods and written only by the UI-thread task in Initialize; it
     * stays null if that lookup fails.
     */
    static ClipboardManager clipboardManager = null;
    /**
     * The lookup is posted with runOnUiThread, so it can finish after Initialize returns; a
     * failure is only logged.
     */
    public static void Initialize()
    {
        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                try
                {
                    clipboardManager = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.CLIPBOARD_SERVICE);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    public static void SetClipboard(String name, String value)
    {
        if(clipboardManager != null)
        {
            ClipData clip = ClipData.newPlainText(name, value);
            clipboardManager.setPrimaryClip(clip);    
        }
    }
    
    public static String GetClipboard()
    {
        // Stays empty when there is no clipboard manager, no clip, no items, or a first item
        // without text.
        String result = "";

        ClipData clip = clipboardManager != null ? clipboardManager.getPrimaryClip() : null;
        if(clip != null && clip.getItemCount() > 0)
        {
            // Non-text clips (e.g. URIs or intents) have no text
            CharSequence text = clip.getItemAt(0).getText();
            if(text != null)
                result = text.toString();
        }

        return result;
    }
    
    public static int GetSignature()
    {
        String packageName = UnityPlayer.currentActivity.getApplication().getPackageName();
        // Stays 0 if the lookup throws, including a NullPointerException from a null signatures
        // array.
        int signatureResult = 0;
        PackageInfo pInfo;
        
        try
        {
            pInfo= UnityPlayer.currentActivity.getApplication().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
             Signature[] signatures = pInfo.signatures;
             // Only the last signature's hashCode is kept, so with one signing certificate the
             // result is that certificate's hash.
             for (Signature sig : signatures)
             {
               signatureResult = sig.hashCode();
             }
        }
        catch(Exception e)
        {
            Log.e(TAG, e.toString());
        }        
        return signatureResult;
    }
    
    public static ActivityManager.MemoryInfo GetMemoryInfo()
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ACTIVITY_SERVICE);
        // Without the service, the fresh MemoryInfo is returned with its default field values.
        if(activityManager != null)
            activityManager.getMemoryInfo(mi);  
        return mi;
    }

    public static boolean CheckSelfPermission(String permissionString) {
        int permissionCheck = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permissionString);
        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean ShouldShowRequestPermissionRationale(String permissionString) {
        return ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, permissionString);
    }

    public static void RequestPermission(String[] permissionList) {
        // The answer arrives later in the activity's onRequestPermissionsResult with request code
        // 1.
        ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                permissionList,
                1);
    }
}
