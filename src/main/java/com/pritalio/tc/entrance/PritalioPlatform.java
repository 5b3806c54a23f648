/*
 * Acts as the entry point a game calls into this SDK: it starts the core, payment, URL, reporting
 * and analytics services, opens the login page, routes purchases, and drives the floating view and
 * web links. init passes its Activity to sdkInit, which casts it, so it needs a real Activity. The
 * static instance and the hadReportedFBActive flag last for the whole process. pritalioLogin
 * shares PageContainer.isIntoLoginPage with the listener it installs. The channel that
 * pritalioSetIdentification saves is read back by the first pritalioGooglePlay overload to pick a
 * payment path.
 */
package com.pritalio.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.pritalio.afevent.AFEventReport;
import com.pritalio.core.AppCore;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.da.api.PritalioAPILoginRespond;
import com.pritalio.entrance.PritalioPlatformFloatViewManager;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.googlepay.bean.WebOrderBean;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.PayFinishListener;
import com.pritalio.payfinish.PayFinishReporter;
import com.pritalio.payfinish.PayReporter;
import com.pritalio.permission.GetSystemAlertWindowUtil_actResult;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.identification.ChannelType;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.EfunHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

public class PritalioPlatform {
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static PritalioPlatform instance = null;
    /**
     * Static, so Facebook app activation in pritalioAds runs at most once per process, however
     * many times init is called.
     */
    private static boolean hadReportedFBActive = false;
    /**
     * Request code given to GetSystemAlertWindowUtil_actResult so the result of its
     * overlay-permission request can be told apart.
     */
    private static final int REQUEST_GET_SYS_ALERT = 1004;

    public static PritalioPlatform getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new PritalioPlatform();

        return instance;
    }

    /**
     * Steps run in a fixed order: core services first, then ads and analytics, then the AppsFlyer
     * recorder is registered with PayReporter, and last AFEventReport is initialised.
     */
    public void init(Activity activity) {
        sdkInit(activity);
        pritalioAds(activity);
        PayReporter.getInstance(activity).addRecorder(new AFEventReport(activity));
        AFEventReport.init(activity);

    }


    /**
     * The Context must be an Activity, or the cast on the next line throws ClassCastException.
     * Long-lived singletons such as AppCore and GWalletConsumeRetry get the application context,
     * while the other helpers get the Activity itself.
     */
    private void sdkInit(Context context){
        AppCore.getInstance(context.getApplicationContext());
        GetSystemAlertWindowUtil_actResult.init((Activity) context, REQUEST_GET_SYS_ALERT);
        OUOpenURL.init(context);
        InitGooglePayment.init(context);
        GWalletConsumeRetry.getInstance(context.getApplicationContext());
        PayFinishReporter.getInstance(context);
    }

    /**
     * Runs asynchronously. A failed task returns without logging anything, so only a successful
     * token reaches the debug log.
     */
    public void logFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        PritalioLogUtil.logD("Firebase InstanceId = " + task.getResult().getToken());
                    }
                });
    }

    public void setPayFinishListener(final PayFinishListener _listener) {
        
        // Calls the no-argument getInstance, which relies on sdkInit having already called
        // PayFinishReporter.getInstance(context).
        PayFinishReporter.getInstance().setListener(_listener);
    }
    public void pritalioLogin(Context ctx, final boolean isShowAnnouncement, final OnPritalioLoginListener onPritalioLoginListener) {
        // The static flag stops a second login page from opening while one is in progress. Only
        // the wrapped listener below clears it, so if onFinishLoginProcess never fires, every
        // later call does nothing.
        if (!PageContainer.isIntoLoginPage) {
            PageContainer.isIntoLoginPage = true;
            // Wraps the caller's listener. It forwards the result first, then clears the
            // in-progress flag, then closes the floating window if a user id came back.
            SdkManager.setPritalioLoginListener(new OnPritalioLoginListener() {
                
                @Override
                public void onFinishLoginProcess(LoginParameters params) {
                    onPritalioLoginListener.onFinishLoginProcess(params);
                    PageContainer.isIntoLoginPage = false;
                    // A result with no user id leaves the floating window as it is.
                    if (params.getUserId() != null){
                        FloatingWindowManager.getInstance().windowManagerFinish();
                    }

                    
                }
            });

            EfunHelper.initThirdPlatform();

            Intent intent = new Intent(ctx, PageContainer.class);
            // PageContainer.onCreate reads this extra, and its isShowAnnouncement() reports true
            // at most once per page.
            intent.putExtra("isShowAnnouncement", isShowAnnouncement);
            ctx.startActivity(intent);
        }


    }

    public void pritalioGooglePlay(Context ctx, String userId, String creditId,
            String serverCode, String efunRole, String efunLevel,
            String remark, String roleId) {
        // Payment path depends on the saved channel. An empty channel or Efun_Google opens
        // EfunWebGoogleActivity with every argument in a Bundle. Efun_Efun goes to the web wallet
        // without roleId. Any other channel does nothing.
        String type = EfunHelper.getChannel(ctx);
        if (type.equals("") ||
                type.equals(ChannelType.Efun_Google.toString())) {

            Intent intent = new Intent(ctx, EfunWebGoogleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putString("creditId", creditId);
            bundle.putString("serverCode", serverCode);
            bundle.putString("efunRole", efunRole);
            bundle.putString("efunLevel", efunLevel);
            bundle.putString("remark", remark);
            bundle.putString("roleId", roleId);

            intent.putExtras(bundle);
            ctx.startActivity(intent);
        } else {
            if (type.equals(ChannelType.Efun_Efun.toString())) {
                pritalioMorePay(ctx, userId, creditId, serverCode, efunRole,
                        efunLevel, remark);
            }
        }
    }

    /**
     * Skips the channel check and goes straight to Google Play billing with the game's key.
     * InitGooglePayment.init runs again before initPurchase.
     */
    public void pritalioGooglePlay(Context ctx, String userId, String creditId,
                                 String serverCode, String efunRole, String efunLevel,
                                 String remark, String roleId, String gameGooglePlayKey) {
        InitGooglePayment.init(ctx);
        InitGooglePayment.getInstance().initPurchase(ctx, userId, creditId, serverCode, efunRole, efunLevel, remark, roleId, gameGooglePlayKey);
    }
    
    /**
     * Activates Facebook app events once per process. AppsFlyer and Firebase are set up again on
     * every init call.
     */
    private void pritalioAds(Activity activity) {
        if (!hadReportedFBActive) {
            hadReportedFBActive = true;
            AppEventsLogger.activateApp(activity.getApplication());
        }
        
        /*執行產生Appsflyer裝置ID請呼叫此函式*/
        AppsFlyerLib.getInstance().setCustomerUserId("My-Unique-ID");
        /*------------------設定幣別-------------------*/
    
        /*--請使用ISO 4217的3個英文字母大寫表示,例:新台幣:TWD ,美金:USD,韓幣:KRW*/
        AppsFlyerLib.getInstance().setCurrencyCode("USD");
    
        /*使用自己的appsflyerkey*/
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
    
        // FirebaseInstanceId in logFirebaseToken needs a default FirebaseApp, and that app is
        // initialised here.
        FirebaseApp.initializeApp(activity);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }
    
    /**
     * Builds a web order from the arguments, with a fixed app platform value, and hands it to
     * EfunPayUtil along with an Intent aimed at EfunWebClient.
     */
    private void pritalioMorePay(Context ctx, String efunUserId,
            String creditId, String serverCode, String efunRole,
            String efunLevel, String remark) {



        WebOrderBean order = new WebOrderBean();
        order.setUserId(efunUserId);
        order.setCreditId(creditId);
        order.setServerCode(serverCode);
        order.setEfunLevel(efunLevel);
        order.setEfunRole(efunRole);
        order.setRemark(remark);
        order.setAppPlatform("e00000");

        Intent intent = new Intent(ctx, EfunWebClient.class);
        EfunPayUtil.startOtherWallet(ctx, order, intent);
    }

    /**
     * The saved string is what pritalioGooglePlay later reads back through EfunHelper.getChannel to
     * choose a payment path.
     */
    public void pritalioSetIdentification(Context context, ChannelType ct) {
        Log.i("pritalio", "type: " + ct.toString());
        // This stored string decides the branch pritalioGooglePlay takes.
        EfunHelper.saveChannel(context, ct.toString());
    }

    /**
     * Shows the floating view, then starts an asynchronous login report with the same user, server
     * and role. This method does not wait for that report.
     */
    public void pritalioCreateFloatView(Context context, String uid, String serverCode, String roleId, String level, String appName, String roleName) {
        PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(context, uid, serverCode, roleId, level, appName, roleName);


        PritalioAPILoginRespond login = new PritalioAPILoginRespond(context, serverCode, uid, roleId, roleName);
        login.asyncExecute();
    }

    public void fbShare(Activity activity, String quote, String caption,
            String contentTitle, String picUrl, SocialNetworkUtil.Listener listener) {
        SocialNetworkUtil.getInstance().doShare(activity, quote, caption, contentTitle, picUrl, listener);
    }

    public void pritalioOnStart(Context context) {
    }

    public void pritalioOnPause(Context context) {
        // Pause, stop and destroy all call the same pause-and-stop routine. Only resume shows the
        // view again.
        PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
    }

    public void pritalioOnStop(Context context) {
        PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
    }

    public void pritalioOnResume(Context context) {
        PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
    }

    public void pritalioOnDestroy(Context context) {
        PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
    }

    private void gotoWebPage(Context context, String url) {
        // Opens the URL in whatever app handles ACTION_VIEW. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public void gotoFunsPage(Context context) {
        // An empty URL from OUOpenURL makes this a no-op. The other three goto methods follow the
        // same pattern with a different URL type.
        String url = OUOpenURL.getUrl(OUOpenURL.Type.funs);
        if (url.length() != 0) {
            gotoWebPage(context, url);
        }
    }

    public void gotoBahamutPage(Context context) {
        String url = OUOpenURL.getUrl(OUOpenURL.Type.bahamut);
        if (url.length() != 0) {
            gotoWebPage(context, url);
        }
    }

    public void gotoPritalioPage(Context context) {
        String url = OUOpenURL.getUrl(OUOpenURL.Type.pritalio);
        if (url.length() != 0) {
            gotoWebPage(context, url);
        }
    }

    public void gotoServicePage(Context context) {
        String url = OUOpenURL.getUrl(OUOpenURL.Type.service);
        if (url.length() != 0) {
            gotoWebPage(context, url);
        }
    }

    public void setPayPageCloseListener(Context ctx, final PayPageCloseListener _listener) {
        
        // Unlike setPayFinishListener, this reporter is fetched with a Context.
        PayPageCloseReporter.getInstance(ctx).setListener(_listener);
    }
    public void hideFloatView(Context context) {

        // Pauses the float view, the same as pritalioOnPause. destroyFloatView instead ends the
        // floating window manager, as a successful login does.
        PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
    }
    public void showFloatView(Context context) {

        PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
    }
    public void destroyFloatView() {
        FloatingWindowManager.getInstance().windowManagerFinish();
    }

    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Forwards every result, whatever its request code, to the Google payment handler.
        InitGooglePayment.getInstance().handlerActivityResult(requestCode, resultCode, data);
    }

}
