/*
 * Hosts a Unity player in an Android activity, starting it only after runtime permissions are
 * settled and the XigncodeClient security client has started. onCreate calls
 * CheckPermissionProcess. On API 23 and up, that method either starts the engine at once, or shows
 * a localized dialog whose button begins the doRecursivePermission chain; when the chain sees
 * every permission granted, restart relaunches the app so a fresh onCreate finds them held.
 * InitEngine starts the security client, then the UnityPlayer, then PritalioWrapper, and sets
 * bDoneInitEngine. Input, memory and lifecycle callbacks reach the player whenever mUnityPlayer is
 * non-null, and reach PritalioWrapper and XigncodeClient only after bDoneInitEngine is true.
 */
package com.drabelia.unityplugin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.pritalio.permission.MPermissionManager;
import com.unity3d.player.UnityPlayer;
import com.wellbia.xigncode.XigncodeClient;
import com.wellbia.xigncode.XigncodeClientSystem;

import java.util.Locale;

/**
 * Serves as both the dialog's click listener and the XigncodeClientSystem callback receiver, so
 * the permission dialog and the security client both call back into this same instance.
 */
public class DMKActivity extends Activity implements DialogInterface.OnClickListener, XigncodeClientSystem.Callback {
        public static final String TAG = "DMKActivity";

        protected UnityPlayer mUnityPlayer;
        /**
         * Set only as the last step of InitEngine. The lifecycle methods check it so that
         * PritalioWrapper and XigncodeClient are not called while the activity is still waiting on
         * permissions.
         */
        protected boolean bDoneInitEngine = false;
        /**
         * The permission most recently requested by doRecursivePermission; its listener reads this
         * to decide whether a denial ends the chain.
         */
        private String mAskedPermission;

        @Override
        public void onCreate(Bundle savedInstance){
            // Window features must be requested before any content is added, so this comes before
            // super.onCreate and before InitEngine's setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstance);


            getWindow().takeSurface(null);
            // RGBX_8888 is an opaque 32-bit format with no alpha channel, used for the window the
            // UnityPlayer will draw into.
            getWindow().setFormat(PixelFormat.RGBX_8888);

            // before init engine,  check xigncode3 and pritalio permission.
            bDoneInitEngine = false;

            //android 6.0 or higher needs runtime permissions.
            CheckPermissionProcess();
            // This also runs when CheckPermissionProcess only showed the dialog, so reaching it
            // does not mean the engine is running.
            Log.d(TAG, "InitEnd!");

        }//onCreate

        /**
         * Decides whether the engine may start now. On API 23 and up, READ_PHONE_STATE,
         * WRITE_EXTERNAL_STORAGE and GET_ACCOUNTS must all be granted already; otherwise only a
         * dialog is shown, and the engine stays down for this instance. Below API 23 permissions
         * are granted at install time, so InitEngine runs directly.
         */
        protected void CheckPermissionProcess(){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Run new version
                MPermissionManager.init(this);

                boolean bReadPhoneState = MPermissionManager.getInstance().checkPermissionGranted(Manifest.permission.READ_PHONE_STATE);
                boolean bWriteExternalStorage = MPermissionManager.getInstance().checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean bGetAccounts = MPermissionManager.getInstance().checkPermissionGranted(Manifest.permission.GET_ACCOUNTS);

                //checking
                if(bReadPhoneState && bWriteExternalStorage && bGetAccounts)
                {
                    //all good.
                    if (mUnityPlayer == null) {
                        // The null check stops a second call from building a second player over an
                        // existing one.
                        InitEngine();
                    }
                }
                else {

                    //alert message
                    String curLang = Locale.getDefault().getLanguage();

                    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);

                    // Only the two-letter language part of the default locale is compared. A
                    // Taiwan or mainland Chinese locale both give "zh" and share one text, and any
                    // language not listed falls to the English default.
                    switch(curLang){
                        case "zh": {
                            dlgAlert.setMessage("若要执行Crystal Hearts World，您需要确认该程式拥有以下权限 ：\n\n相片、媒体和档案\n-允许下载使用和读取档案数据\n获得通讯录资讯\n-登陆时使用");
                            dlgAlert.setTitle("[应用程式权限同意确认]");
                            // The listener is this activity, so pressing the button reaches
                            // onClick.
                            dlgAlert.setPositiveButton("确认", this);
                            break;
                        }
                        case "id":{// ID
                            dlgAlert.setMessage("Untuk menggunakan Crystal Hearts World, Anda harus menerima izin berikut:\n\nFoto, media, dan file\n- Digunakan untuk mengunduh dan membaca data game\nAkses ke Buku Alamat\n- digunakan saat log in");
                            dlgAlert.setTitle("[Periksa izin aplikasi]");
                            dlgAlert.setPositiveButton("Konfirmasi", this);
                            break;
                        }
                        case "th":{//TH
                            dlgAlert.setMessage("ในการดำเนินการ Crystal Hearts World คุณต้องตรวจสอบให้แน่ใจว่าโปรแกรมมีสิทธิ์ดังต่อไปนี้:\n\nภาพถ่ายสื่อและไฟล์\n- ไฟล์การดาวน์โหลดและการใช้ไฟล์\nรับข้อมูลการติดต่อ\n- ใช้เมื่อเข้าสู่ระบบ");
                            dlgAlert.setTitle("[ตรวจสอบการอนุญาตแอพ]");
                            dlgAlert.setPositiveButton("ยืนยัน", this);
                            break;
                        }
                        default:{//EN
                            dlgAlert.setMessage("To use the Crystal Hearts World, you need to accept the following permissions:\n\nPhotos, media, and files\n- Used to download and read game data\nAccess to Address Book\n- Use when logging in");
                            dlgAlert.setTitle("[App permissions check]");
                            dlgAlert.setPositiveButton("Confirm", this);
                            break;
                        }
                    }

                    // Cancelling the dialog, for example with the back key, does not call onClick.
                    // No permission is then requested and the engine does not start in this
                    // session.
                    dlgAlert.setCancelable(true);
                    dlgAlert.create().show();
                }//else
            }//if
            else{
                // it is android 5.X or lower.  do init engine
                InitEngine();
            }
        }//CheckPermissionProcess

        /**
         * The dialog sets only a positive button, so any click reaching here starts the permission
         * chain; the which argument is not checked.
         */
        @Override
        public void onClick(DialogInterface dialog, int which){
            //ok button is pressed.
            doRecursivePermission();
        }//onClick

        /**
         * Requests one missing permission at a time, in a fixed order. The listener calls this
         * method again after each answer until all three are granted, and then the app relaunches.
         * After a denial, the same permission is requested again, unless the user chose not to be
         * asked again: the system then refuses each request at once, so the chain stops there.
         */
        public void doRecursivePermission(){
            // A new listener is registered on every pass, before that pass makes its request, so
            // one is in place when the answer arrives.
            MPermissionManager.getInstance().setPermissionListener(new MPermissionManager.PermissionListener() {
                @Override
                public void permissionGranted(boolean hasGranted) {
                    Log.v(TAG,"[permissionGranted] hasGranted! " + hasGranted);
                    // On an ordinary denial of, say, READ_PHONE_STATE, the next pass re-reads all
                    // three states from the top. The first missing one is still READ_PHONE_STATE,
                    // so it is asked for again.
                    if (!hasGranted && !shouldShowRequestPermissionRationale(mAskedPermission)) return;
                    doRecursivePermission();
                }
            });//MPermissionManager

            boolean bReadPhoneState = MPermissionManager.getInstance().checkPermissionGranted(Manifest.permission.READ_PHONE_STATE);
            boolean bWriteExternalStorage = MPermissionManager.getInstance().checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean bGetAccounts = MPermissionManager.getInstance().checkPermissionGranted(Manifest.permission.GET_ACCOUNTS);

            // Each pass makes one request at most, in the fixed order phone state, storage,
            // accounts. Each grant moves the chain on by one permission.
            if(!bReadPhoneState){
                mAskedPermission = Manifest.permission.READ_PHONE_STATE;
                MPermissionManager.getInstance().checkPermission(Manifest.permission.READ_PHONE_STATE);
                Log.v(TAG,"[doRecursivePermission] request! "+ Manifest.permission.READ_PHONE_STATE);
            }else if(!bWriteExternalStorage){
                mAskedPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                MPermissionManager.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Log.v(TAG,"[doRecursivePermission] request! "+ Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }else if(!bGetAccounts){
                mAskedPermission = Manifest.permission.GET_ACCOUNTS;
                MPermissionManager.getInstance().checkPermission(Manifest.permission.GET_ACCOUNTS);
                Log.v(TAG,"[doRecursivePermission] request! "+ Manifest.permission.GET_ACCOUNTS);
            }else{
                // all permissions granted, relaunch the app
                restart();
            }//else

        }//doRecursivePermission

        /**
         * The order of steps matters. The security client starts first, and a nonzero result ends
         * the process. The UnityPlayer is created and shown next, and PritalioWrapper comes after
         * the player. bDoneInitEngine is set only once all of these have run.
         */
        protected void InitEngine(){
            //Xigncode
            int initCode = XigncodeClient.getInstance().initialize(this, "YOUR_XIGNCODE_LICENSE_KEY", "", this);
            // Any nonzero code is reported through OnHackDetected, and the process then exits with
            // status 1. mUnityPlayer is still null at this point, so OnHackDetected only logs and
            // sends nothing to Unity.
            if (initCode != 0) {
                OnHackDetected(initCode, "InitFail");
                System.exit(1);
            }//if
            Log.d(TAG, "XIGNCODE3 Init!");

            //-init unity player.            
            Log.d(TAG, "InitEngine()");
            // PritalioWrapper.Initialize reads UnityPlayer.currentActivity, so the player is
            // constructed first.
            mUnityPlayer = new UnityPlayer(this);
            // The player view becomes the activity's whole content, and requestFocus lets it
            // receive key input directly.
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
            
            //-init pritalio
            PritalioWrapper.Initialize(getApplicationContext().getPackageName());

            bDoneInitEngine = true;
        }//InitEngine

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // PritalioWrapper ignores this until its own Initialize has run, so results that
            // arrive before InitEngine are not passed to the SDK.
            PritalioWrapper.onActivityResult(requestCode, resultCode, data);
        }//onActivityResult

        @Override
        protected void onStart() {
            super.onStart();
            // Skipped until InitEngine has run. PritalioWrapper also checks its own flag.
            if (bDoneInitEngine) PritalioWrapper.onStart();
        }//onStart

        /**
         * The player quits before super.onDestroy. The SDK and security cleanup run after it, and
         * only if InitEngine finished, so an activity destroyed during the permission stage
         * touches neither.
         */
        protected void onDestroy()
        {
            if(mUnityPlayer != null) mUnityPlayer.quit();
            super.onDestroy();

            if (bDoneInitEngine) {
                PritalioWrapper.onDestroy();
                XigncodeClient.getInstance().cleanup();
            }//if
        }

        // Pause Unity
        @Override public void onPause()
        {
            super.onPause();

            if(mUnityPlayer != null) mUnityPlayer.pause();

            // Unity is paused whenever a player exists, while the SDK and security client are told
            // only after a completed InitEngine; onResume below follows the same split.
            if (bDoneInitEngine) {
                PritalioWrapper.onPause();
                XigncodeClient.getInstance().onPause();
            }//if
        }

        // Resume Unity
        @Override public void onResume()
        {
            super.onResume();

            if(mUnityPlayer != null) mUnityPlayer.resume();

            if (bDoneInitEngine) {
                PritalioWrapper.onResume();
                XigncodeClient.getInstance().onResume();
            }//if
        }

        // Low Memory Unity
        @Override public void onLowMemory()
        {
            super.onLowMemory();
            if(mUnityPlayer != null) mUnityPlayer.lowMemory();
        }

        // Trim Memory Unity
        @Override public void onTrimMemory(int level)
        {
            super.onTrimMemory(level);
            // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on, and it is mapped to lowMemory; all
            // other trim levels reach only the base class.
            if (level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer != null)
            {
                mUnityPlayer.lowMemory();
            }
        }

        // Notify Unity of the configuration change.
        @Override public void onConfigurationChanged(Configuration newConfig)
        {
            super.onConfigurationChanged(newConfig);
            if(mUnityPlayer != null) mUnityPlayer.configurationChanged(newConfig);
        }

        // Notify Unity of the focus change.
        @Override public void onWindowFocusChanged(boolean hasFocus)
        {
            super.onWindowFocusChanged(hasFocus);
            if(mUnityPlayer != null) mUnityPlayer.windowFocusChanged(hasFocus);
        }

        // Force event injection of multiple key events by overriding dispatchKeyEvent().
        @Override public boolean dispatchKeyEvent(KeyEvent event)
        {
            if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
                return mUnityPlayer.injectEvent(event);
            // Every other key action goes through normal dispatch and arrives at onKeyDown or
            // onKeyUp below.
            return super.dispatchKeyEvent(event);
        }

        // Pass any events not handled by (unfocused) views straight to UnityPlayer
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            // Before InitEngine, mUnityPlayer is null, so keys get default Activity handling
            // during the permission stage; afterwards every key goes to the player.
            return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event)
        {
            return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Touches follow the same rule as keys: default handling until the player exists, and
            // after that the player's injectEvent result is returned.
            return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onTouchEvent(event);
        }

        /*API12*/
        public boolean onGenericMotionEvent(MotionEvent event)
        {
            return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onGenericMotionEvent(event);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // The two loops only log what was asked and answered. The result itself is handed to
            // MPermissionManager, the same manager that doRecursivePermission registers its
            // listener with.
            Log.v(TAG,"[onRequestPermissionsResult] requestCode " + requestCode);

            for(String perm : permissions) {
                Log.v(TAG,"[onRequestPermissionsResult] permissions " + perm);
            }//for

            for(int gr : grantResults) {
                Log.v(TAG, "[onRequestPermissionsResult] permissions result " + gr);
            }//for
            MPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }//onRequestPermissionsResult

        protected void onNewIntent(Intent intent) {
            // Stores the new intent so later getIntent calls return it; nothing else in this
            // activity reacts to it.
            setIntent(intent);
        }

        /**
         * Builds the package's launch intent with CLEAR_TASK and NEW_TASK. This clears the current
         * task, this activity included, and starts the launcher activity fresh, so its onCreate
         * runs the permission check again, this time with everything granted.
         */
        public void restart() {
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }//restart

        @Override
        public void OnHackDetected(int code, String info) {
            // Formats the code as eight uppercase hex digits. Code 1 with info "InitFail" gives
            // "Hack detect : code + 00000001" then a newline and "InitFail". The text goes to the
            // HackUI object's OnHack method only when a player exists, and is always logged.
            String str = "Hack detect : code + " + String.format("%08X", code) + "\n" + info;
            if(mUnityPlayer != null) UnityPlayer.UnitySendMessage("HackUI", "OnHack", str);
            Log.v("Hack!!!", str);
        }

        @Override
        public void OnLog(String msg) {
        }

        @Override
        public int SendPacket(byte[] buffer) {
            return 0;
        }
}
