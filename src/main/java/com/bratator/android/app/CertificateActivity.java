/*
 * Shows a web page titled 实名认证协议 in a WebView whose URL comes from the view model. A shared
 * loading animation is shown while the view model reports loading. onCreate wires the views, then
 * the view model, then the WebView client, and only then subscribes. That order puts the client in
 * place before the first loadUrl, so its page-finished callback reaches the view model through
 * onPageLoaded. The loading helper is one shared instance, so this activity releases its own use
 * of it in onDestroy.
 */
package com.bratator.android.app;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bratator.android.app.utils.LoadingAnimHelper;
import com.bratator.android.app.viewmodel.CertificateViewModel;

/**
 * 认证页面
 */
public class CertificateActivity extends BaseActivity {

    private CertificateViewModel viewModel;
    private LoadingAnimHelper loadingAnimHelper;

    private TextView titleTextView;
    private ImageView backImageView;
    private WebView certificateWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);

        loadingAnimHelper = LoadingAnimHelper.getInstance();

        initView();
        initViewModel();
        setupWebView();
        observeViewModel();
    }

    private void initView() {
        backImageView = findViewById(R.id.left_button);
        titleTextView = findViewById(R.id.title);
        certificateWebview = findViewById(R.id.certificate_webview);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(CertificateViewModel.class);
    }

    private void setupWebView() {
        titleTextView.setText("实名认证协议");

        WebSettings webSettings = certificateWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        certificateWebview.setWebViewClient(new CustomWebViewClient());

        backImageView.setOnClickListener(v -> finish());
    }

    private void observeViewModel() {
        // The loading flag drives the shared helper: true shows the animation over this activity
        // and false hides it.
        viewModel.getIsLoading().observe(this, isLoading -> {
            if (isLoading) {
                loadingAnimHelper.show(this);
            } else {
                loadingAnimHelper.hide();
            }
        });

        viewModel.getWebContent().observe(this, url -> {
            // A null or empty URL is ignored, leaving the WebView on whatever it last showed.
            if (url != null && !url.isEmpty()) {
                certificateWebview.loadUrl(url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingAnimHelper.release(this);
    }

    /**
     * The class is inner, not static, so it can reach the activity's viewModel field each time a
     * page finishes.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            viewModel.onPageLoaded();
        }
    }
}
