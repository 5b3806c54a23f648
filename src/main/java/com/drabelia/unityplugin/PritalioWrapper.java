/*
 * Gives the Unity side and DMKActivity static access to the Pritalio platform SDK, and every call
 * acts on UnityPlayer.currentActivity. Initialize must run first: it starts the SDK, records the
 * package name, chooses a channel from that name and sets bInitialized. Only the lifecycle and
 * permission forwarders check bInitialized; the feature methods do not check it and expect
 * Initialize to have run already. Login and OpenPayment register listeners whose results go back
 * to Unity through UnitySendMessage. The float-view and page methods only call the SDK and log.
 */
package com.drabelia.unityplugin;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.payfinish.PayFinishListener;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.identification.ChannelType;
import com.unity3d.player.UnityPlayer;
import com.wellbia.xigncode.XigncodeClient;

/**
 * Static bridge called from the Unity C# side. Results go back through UnitySendMessage to the
 * object named in pritalioGameObject.
 */
public class PritalioWrapper
{
    /** pritalio flag **/
    private static boolean bInitialized = false;
    
    /** pritalio pk name **/
    private static String packageName;

    /** Unity game object that receives messages sent to C# */
    private static String pritalioGameObject = "PritalioGameObject"; 

    /**  Pritalio use **/
    public static void Initialize(String _packageName)
    {
        // Debug and info logging in the SDK are switched on each time Initialize runs.
        PritalioLogUtil.enableDebug(true);
        PritalioLogUtil.enableInfo(true);        
        
        // Reads UnityPlayer.currentActivity, so a UnityPlayer must already exist;
        // DMKActivity.InitEngine builds it before calling here.
        PritalioPlatform.getInstance().init(UnityPlayer.currentActivity);
        PritalioWrapper.packageName = _packageName;
        //設定所對應的通路代碼
        ChannelType channel = ChannelType.Efun_Google;
        // Any package name containing ".wp" anywhere selects Efun_Efun. For example
        // "com.example.wp.game" does, while "com.example.game" keeps Efun_Google.
        if(packageName.indexOf(".wp") != -1){
            channel = ChannelType.Efun_Efun;        
        }//if

        //初始化
        PritalioPlatform.getInstance().pritalioSetIdentification(UnityPlayer.currentActivity, channel);
        //Pritalio SDK 更新 flag
        bInitialized = true;
        Log.v("Pritalio", "Initialized. " + _packageName + " channel : " + channel.toString());    
    }

    /** pritalio login **/
    public static void Login(){
        // Only two outcomes reach Unity. Codes "1000" and "1006" (success) send OnLogin, and
        // "1101" (back to game) sends OnLoginBack; any other code is dropped without a message.
        PritalioPlatform.getInstance().pritalioLogin(UnityPlayer.currentActivity,
                                                    true,
                                                    new OnPritalioLoginListener() {
                                                        @Override
                                                        public void onFinishLoginProcess(LoginParameters loginParameters) {
                                                            String retValue = loginParameters.getCode();
                                                            long userId;
                                                            String msg;
                                                            String sign;
                                                            switch (retValue) {
                                                                case "1000":
                                                                case "1006":
                                                                    //登入成功
                                                                    userId = loginParameters.getUserId();
                                                                    msg = loginParameters.getMessage();
                                                                    sign = loginParameters.getSign();
                                                                    Log.v("Pritalio", "Login sign : " + retValue + " / userId : " + userId + " / msg : " + msg + " / sign : " + sign);   
                                                                    // The fields are joined with the token "[@;]", and
                                                                    // the C# side must split on exactly that. Code 1000,
                                                                    // user 42, message "ok" and sign "s" become
                                                                    // "1000[@;]42[@;]ok[@;]s".
                                                                    UnityPlayer.UnitySendMessage(pritalioGameObject, "OnLogin", retValue + "[@;]" + userId + "[@;]" + msg + "[@;]" + sign);        //user data                                                             
                                                                    break;
                                                                case "1101":
                                                                    //使用者點選返回鍵回遊戲
                                                                    Log.v("Pritalio", "Back to screen");
                                                                    // The payload is an empty string; the method name
                                                                    // alone carries the meaning.
                                                                    UnityPlayer.UnitySendMessage(pritalioGameObject, "OnLoginBack", "");
                                                                    break;
                                                            }//switch                                                            
                                                        }
                                                    });
    }

    public static void fbShare(){       
        // Shares a fixed title, description, link and image. The callback's result code is only
        // logged and is never sent back to Unity.
        PritalioPlatform.getInstance().fbShare(UnityPlayer.currentActivity,
                                            "Crystal Hearts TW",
                                            "RPG Game",
                                            "http://www.google.com",
                                            "http://share.example/bhxy/images/share_icon_ios.jpg",
                                            new SocialNetworkUtil.Listener() {
                                                @Override
                                                public void done(String code) {
                                                    Log.v("pritalio", "callbacks code = " + code);
                                                }                                                
                                            });
        Log.v("Pritalio", "fbShare");        
    }

    /*
            Google Play payment
            userId, roleId, roleName, roleLevel, serverCode, remark
        */
    public static void OpenPayment(String userId, String roleLevel, String serverCode, String roleName, String roleId, String remark){
        // Both listeners are set before the purchase starts, so they are in place when the pay
        // page closes or the payment finishes.
        PritalioPlatform.getInstance().setPayPageCloseListener(UnityPlayer.currentActivity,
                                                            new PayPageCloseListener(){
                                                                @Override
                                                                public void payPageClose(){
                                                                    Log.v("Pritalio", "payPageClose");
                                                                 }
                                                             });

        PritalioPlatform.getInstance().setPayFinishListener(new PayFinishListener() {
                @Override
                public void payfinish(final PayResult payResult) {
                    // The payment result reaches Unity as OnPayPageClosed, with
                    // payResult.toString() as the payload, so the C# side parses whatever text
                    // that produces. The page-close listener above only logs.
                    UnityPlayer.UnitySendMessage(
                            pritalioGameObject,
                            "OnPayPageClosed",
                            payResult.toString()
                    );
                    Log.v("Pritalio", "payfinish");
                }
            }
        );
        // The arguments are reordered for the SDK: userId, roleId, serverCode, roleName,
        // roleLevel, remark, then roleId again in the last slot.
        PritalioPlatform.getInstance().pritalioGooglePlay(UnityPlayer.currentActivity, userId, roleId, serverCode, roleName, roleLevel, remark, roleId);
        Log.v("Pritalio", "OpenPayment userId:" + userId + ", roleId:" + roleId + ", serverCode:" + serverCode + ", roleName:" + roleName + ", roleLevel:" + roleLevel + ", remark:" + remark);
    }

    /**
     * Passes the role data, with a fixed game label in the second-to-last slot. ShowFloatView and
     * CloseFloatView act on this floating view afterwards.
     */
    public static void CreateFloatView(String userId, String serverCode, String roleId, String roleLevel, String roleName){
        //createFloatView
        PritalioPlatform.getInstance()
            .pritalioCreateFloatView(UnityPlayer.currentActivity,
            userId,
            serverCode,
            roleId,
            roleLevel,
            "CrystalHearts-TW",
            roleName
        );
        Log.v("Pritalio", "CreateFloatView");        
    }
    public static void ShowFloatView(){
        PritalioPlatform.getInstance().showFloatView(UnityPlayer.currentActivity);
        Log.v("Pritalio", "ShowFloatView");
    }

    public static void CloseFloatView(){
        PritalioPlatform.getInstance().hideFloatView(UnityPlayer.currentActivity);
        Log.v("Pritalio", "CloseFloatView");        
    }
    /**
     * Like the three methods after it, this only opens an SDK page and logs; nothing is reported
     * back to Unity.
     */
    public static void GoFunPage(){
        PritalioPlatform.getInstance().gotoFunsPage(UnityPlayer.currentActivity);
        Log.v("Pritalio", "GoFunPage");
    }
    public static void GoBahamutPage(){
        PritalioPlatform.getInstance().gotoBahamutPage(UnityPlayer.currentActivity);
        Log.v("Pritalio", "GoBahamutPage");        
    }
    public static void GoOfficialPage(){
        PritalioPlatform.getInstance().gotoPritalioPage(UnityPlayer.currentActivity);
        Log.v("Pritalio", "GoOfficialPage");
    }
    public static void GoServicePage(){
        PritalioPlatform.getInstance().gotoServicePage(UnityPlayer.currentActivity);
        Log.v("Pritalio", "GoServicePage");
    }

    public static String GetCookieFromSeed(String seed){
        // Returns XigncodeClient's getCookie2 result unchanged. The security client is initialized
        // in DMKActivity.InitEngine before the UnityPlayer exists, so it has already started by
        // the time Unity code can call this.
        return XigncodeClient.getInstance().getCookie2(seed);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){         
        // This and every forwarder below do nothing until Initialize has set bInitialized, so
        // DMKActivity may call them at any point in its lifecycle.
        if (bInitialized) 
        {            
            PritalioPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
            Log.v("Pritalio", "onActivityResult");
        }
    }
    public static void onStart() {
        if (bInitialized) {
            PritalioPlatform.getInstance().pritalioOnStart(UnityPlayer.currentActivity);
            Log.v("Pritalio", "onStart");
        }
    }

    /**
     * DMKActivity has no onStop override, so in this code onStop is reached only if the Unity side
     * calls it.
     */
    public static void onStop() {
        if (bInitialized) {
            PritalioPlatform.getInstance().pritalioOnStop(UnityPlayer.currentActivity);
            Log.v("Pritalio", "onStop");
        }
    }

    public static void onDestroy(){
        if (bInitialized){
            PritalioPlatform.getInstance().pritalioOnDestroy(UnityPlayer.currentActivity);
            Log.v("Pritalio", "onDestroy");
        }//if
    }//onDestroy

    public static void onResume(){       
       if (bInitialized){
           PritalioPlatform.getInstance().pritalioOnResume(UnityPlayer.currentActivity);
           Log.v("Pritalio", "onResume");
       }//if
    }//onResume

    public static void onPause(){
        if (bInitialized){
            PritalioPlatform.getInstance().pritalioOnPause(UnityPlayer.currentActivity);
            Log.v("Pritalio", "onPause");    
        }//if
    }//onPause

    /**
     * Forwards to the same MPermissionManager that DMKActivity.onRequestPermissionsResult already
     * feeds, but only after Initialize.
     */
    public static void onRquestPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        if (bInitialized){
            MPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            Log.v("Pritalio", "onRquestPermissionResult");
        }
    }

    /** pritalio permission **/
    public static int canDrawOverlays(){
        //always return True
        return 1;
    }//canDrawOverlays

    public static void askDrawOverlaysPermission(){
        Log.v("Pritalio", "askDrawOverlaysPermission");
    }

}//PritalioWrapper
