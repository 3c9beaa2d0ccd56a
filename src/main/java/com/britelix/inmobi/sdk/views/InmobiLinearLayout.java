/*
 * A vertical layout with a close text on top and a JavaScript-enabled WebView filling the rest.
 * Callers set a Listener, then call load with a URL. The first finished page after each load
 * reports onShown once, a main-frame error reports onError, and a tap on the close text reports
 * onDismissed. The shown flag keeps onShown to one call per load.
 */
package com.britelix.inmobi.sdk.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page of a house ad dialog: a close bar over a web view. It tells its listener when the
 * page has shown, when it failed, and when the user closed it.
 */
public class InmobiLinearLayout extends LinearLayout {

    public interface Listener {
        void onDismissed();

        void onShown();

        void onError();
    }

    private final WebView webView;
    private Listener listener;
    /**
     * True once onShown has fired for the current load; load resets it.
     */
    private boolean shown;

    public InmobiLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setGravity(Gravity.END);
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDismissed();
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once per load, for example after redirects, so
                // shown stops repeat onShown calls.
                if (!shown && listener != null) {
                    shown = true;
                    listener.onShown();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of sub-resources such as images are ignored; only a main-frame failure
                // reports onError, and shown is not touched here.
                if (request.isForMainFrame() && listener != null) {
                    listener.onError();
                }
            }
        });
        // Height 0 with weight 1 lets the web view take all the height left under the close bar.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(String url) {
        // Reset before loading so the new page reports onShown again.
        shown = false;
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }
}
