package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreFragment;

/**
 * Shows one web page under a titled toolbar; the close button goes back. The bar over the page's
 * top edge shows the loading progress.
 */
public class WebViewFragment extends CoreFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    Toolbar toolbar;
    AppCompatTextView toolbarTitle;
    AppCompatImageView imgClose;
    WebView webView;
    ProgressBar progressbar;

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void onCreateView() {
        setToolbar(toolbar);
        toolbarTitle.setText(getArguments().getString(KEY_TITLE));
        imgClose.setVisibility(View.VISIBLE);
        // Links inside the page open here too.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                progressbar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // A reply without the page's address leaves the page blank.
        String url = getArguments().getString(KEY_URL);
        if (url != null) webView.loadUrl(url);
    }

    public void imgCloseClick() {
        mActivity.onBackPressed();
    }
}
