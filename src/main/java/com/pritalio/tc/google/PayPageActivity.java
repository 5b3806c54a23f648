/*
 * Shows a web pay page and turns its end into a payment result. onCreate loads the page with the
 * intent's extras as query parameters. The WebView client catches the finish address and stores
 * its code and message. finish reports the result and the page's closing before the activity
 * closes.
 */
package com.pritalio.tc.google;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.AppCore;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.PayFinishListener.PayResult;
import com.pritalio.payfinish.PayFinishReporter;

/**
 * A pay page: a WebView on server_url + {@link #path()} with the order's extras as query
 * parameters. It ends on server_url + "pay/finish?code=…&message=…" or on back; when closing it
 * reports PayFinish once (that result, else "1101") and PayPageClose.
 */
public abstract class PayPageActivity extends Activity {
    /**
     * Stays "1101" unless a finish address sets another result.
     */
    private PayResult result = new PayResult("1101", "closed");

    protected abstract String path();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String server = AppCore.getInstance(this).getSetting("server_url");
        Uri.Builder url = Uri.parse(server + path()).buildUpon();
        Bundle order = getIntent().getExtras();
        // Each extra is read with getString, so every extra is expected to be a string.
        for (String key : order.keySet()) {
            url.appendQueryParameter(key, order.getString(key));
        }
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                // Any other address loads in the WebView as usual.
                if (!address.startsWith(server + "pay/finish?")) {
                    return false;
                }
                Uri end = Uri.parse(address);
                // For example, server_url + "pay/finish?code=1000&message=ok" ends the page with
                // the result "1000[@;]ok".
                result = new PayResult(end.getQueryParameter("code"), end.getQueryParameter("message"));
                finish();
                return true;
            }
        });
        setContentView(web);
        web.loadUrl(url.toString());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // finish can be reached twice, from the finish address and from back or the system; the
        // isFinishing check makes both reports happen only once.
        if (!isFinishing()) {
            PayFinishReporter.getInstance().reportPayFinish(result);
            PayPageCloseReporter.getInstance(this).reportPayPageClose();
        }
        super.finish();
    }
}
