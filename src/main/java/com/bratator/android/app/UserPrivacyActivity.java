/*
 * Shows the privacy policy as a web page in a JavaScript-enabled WebView. A loading dialog that
 * the user cannot cancel stays on screen until the page first reports onPageFinished, or until the
 * activity is destroyed.
 */
package com.bratator.android.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

@SuppressLint("SetJavaScriptEnabled")
public class UserPrivacyActivity extends BaseActivity {
    WebView webView;
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("隐私政策");
        showLoading();
        webView = findViewById(R.id.privacy_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // This client's onPageFinished is the only place that hides the dialog during normal
        // loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        webView.loadUrl("https://body.app-host.example/#/privacy");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog is created lazily once and reused afterwards; because it cannot be canceled, back
     * presses cannot close it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.loading_layout);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * The null and isShowing checks make repeated calls, such as a finished load followed by
     * onDestroy, harmless.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing if the user leaves before the page loads.
        hideLoading();
        super.onDestroy();
    }
}
