/*
 * Checks that SystemPlatform's static calls return the device state that Robolectric shadows plant
 * for the test activity: clipboard text, package signatures, memory figures and permission states.
 * Before each test, startPlayer builds the activity and constructs a UnityPlayer, whose stub
 * stores that activity in UnityPlayer.currentActivity. Each test then plants values through the
 * shadows and reads them back through the wrapper.
 */
package com.drabelia.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.Signature;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemPlatformTest {
    private DMKActivity activity;

    @Before
    public void startPlayer() {
        activity = Robolectric.setupActivity(DMKActivity.class);
        // The player is not kept; its constructor runs only so that UnityPlayer.currentActivity
        // holds this activity before any static wrapper call.
        new UnityPlayer(activity);
    }

    @Test
    public void clipboardKeepsTheGamesText() {
        SystemPlatform.Initialize();
        // The test expects an empty string, not null, from a clipboard that nothing has been set
        // on yet.
        assertEquals("", SystemPlatform.GetClipboard());
        SystemPlatform.SetClipboard("code", "A1B2");
        assertEquals("A1B2", SystemPlatform.GetClipboard());
    }

    @Test
    public void signatureAndMemoryComeFromTheDevice() {
        Signature signature = new Signature("0a1b2c");
        // The shadow's package info is edited in place, so the package manager reports this one
        // signature for the app's own package. The wrapper is expected to return that signature's
        // hashCode as an int.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{signature};
        assertEquals(signature.hashCode(), SystemPlatform.GetSignature());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 123456789L;
        // The ActivityManager shadow returns this MemoryInfo from later getMemoryInfo calls, so
        // availMem should come back as exactly 123456789.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(123456789L, SystemPlatform.GetMemoryInfo().availMem);
    }

    @Test
    public void permissionsAreCheckedAndAskedWithRequestCodeOne() {
        String permission = Manifest.permission.GET_ACCOUNTS;
        // Robolectric denies a permission until it is granted, so this check gives false and the
        // one after grantPermissions gives true.
        assertFalse(SystemPlatform.CheckSelfPermission(permission));
        shadowOf(activity.getApplication()).grantPermissions(permission);
        assertTrue(SystemPlatform.CheckSelfPermission(permission));

        assertFalse(SystemPlatform.ShouldShowRequestPermissionRationale(permission));
        // The rationale flag is false until the package manager shadow is told otherwise for this
        // permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        assertTrue(SystemPlatform.ShouldShowRequestPermissionRationale(permission));

        // Only the request code is checked. The activity shadow records the last request, and the
        // wrapper is expected to have asked with code 1.
        SystemPlatform.RequestPermission(new String[]{Manifest.permission.READ_PHONE_STATE});
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
