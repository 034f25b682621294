package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Full-screen dialog showing an agreement H5 page in a WebView. On a device with a display cutout
 * the page starts below the status-bar height, clear of the notch. Back dismisses it when
 * cancelable.
 */
public class AgreementDialog extends Dialog {

    public final String url;
    private final boolean mHasDisplayCutout;
    private WebView mWebView;

    public AgreementDialog(Activity activity, boolean cancelable, String url, boolean hasDisplayCutout) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        this.url = url;
        mHasDisplayCutout = hasDisplayCutout;
        // Back and outside touches dismiss the dialog only when cancelable is true.
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.WHITE);
        if (mHasDisplayCutout) {
            // The top padding equals the status bar height, which keeps the page below the notch.
            root.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links of the page open inside this dialog.
        mWebView.setWebViewClient(new WebViewClient());
        root.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping destroys the WebView. The null field makes a second stop do nothing.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
