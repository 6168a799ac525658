/*
 * WebView preset with DOM storage, JavaScript, a wide viewport and overview fit, with the cache
 * bypassed by default. Its client keeps every navigated link inside this view and reports only
 * main-frame load failures to an optional listener. The one- and two-argument constructors
 * delegate to the three-argument one, so the settings apply however the view is created.
 */
package cn.syvonia.component.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class CustomWebView extends WebView {
    public OnLoadErrorListener loadErrorListener;
    public WebSettings settings;


    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // This cache mode is overwritten on the next line: setReadCache(false) leaves
        // LOAD_NO_CACHE as the starting mode.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setReadCache(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        setWebViewClient(new ErrorWebViewClient());
    }

    public void setOnLoadErrorListener(OnLoadErrorListener loadErrorListener) {
        this.loadErrorListener = loadErrorListener;
    }

    /**
     * Depends on settings, which initSettings fills during construction. true serves a cached copy
     * when one exists, and false always loads from the network.
     */
    public void setReadCache(boolean isReadCache) {
        if (isReadCache) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    public class ErrorWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Fires for every failed resource request; only a failure of the page itself is
            // reported, and a missing listener is skipped.
            if (loadErrorListener != null && request.isForMainFrame()) {
                loadErrorListener.onLoadError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link navigation inside this view
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    public interface OnLoadErrorListener {
        void onLoadError();
    }
}
