/*
 * Displays the member service agreement in a WebView whose URL comes from ServerMemberViewModel.
 * The view model's isLoading LiveData drives a shared loading overlay, and its web-content
 * LiveData supplies the URL to load. The WebView client reports back to the view model when a page
 * finishes. The view model is created before setupWebView, whose client calls it, and
 * observeViewModel runs last so the WebView exists when a URL arrives.
 */
package com.bratator.android.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bratator.android.app.utils.LoadingAnimHelper;
import com.bratator.android.app.viewmodel.ServerMemberViewModel;

public class ServerMemberActivity extends BaseActivity {
    private ImageView backImageView;
    private TextView titleTextView;
    private WebView serverMemberWebview;
    private ServerMemberViewModel viewModel;
    private LoadingAnimHelper loadingAnimHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_member);

        // A shared helper instance; it is shown for this activity and released with it in
        // onDestroy.
        loadingAnimHelper = LoadingAnimHelper.getInstance();
        initViewModel();
        setupWebView();
        observeViewModel();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ServerMemberViewModel.class);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        backImageView = findViewById(R.id.left_button);
        backImageView.setOnClickListener(view -> finish());
        titleTextView = findViewById(R.id.title);
        titleTextView.setText("会员服务协议");

        serverMemberWebview = findViewById(R.id.server_member_webview);
        WebSettings webSettings = serverMemberWebview.getSettings();
        // JavaScript is enabled for the loaded agreement page.
        webSettings.setJavaScriptEnabled(true);

        // 设置自定义WebViewClient
        serverMemberWebview.setWebViewClient(new CustomWebViewClient());
    }

    private void observeViewModel() {
        viewModel.getIsLoading().observe(this, isLoading -> {
            // True shows the overlay bound to this activity, false hides it.
            if (isLoading) {
                loadingAnimHelper.show(this);
            } else {
                loadingAnimHelper.hide();
            }
        });

        viewModel.getWebContent().observe(this, content -> {
            // Null or empty values are skipped; any other string is loaded as a URL.
            if (content != null && !content.isEmpty()) {
                //加载URL
                serverMemberWebview.loadUrl(content);
            }
        });
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hands page completion to the view model, which owns the loading state observed
            // above.
            viewModel.onPageLoaded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with show(this): the helper is released with the same activity it was shown for.
        loadingAnimHelper.release(this);
    }
}
