/*
 * Shows a screen titled 隐私与安全 whose four rows each open another activity, and a back arrow that
 * closes it. onCreate inflates the layout and gets the view model first. It then looks up the
 * views, subscribes to the view model and attaches listeners, in that order. Each step uses fields
 * an earlier step filled, so reordering them leaves those fields null. Of the view model's two
 * streams, only the error stream has a visible effect, as a short toast.
 */
package com.bratator.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.bratator.android.app.viewmodel.AboutUsViewModel;

/**
 * 关于我们Activity
 */
public class AboutUsActivity extends BaseActivity {

    private AboutUsViewModel viewModel;

    private TextView titleTextView;
    private ImageView backImageView;
    private LinearLayout settingAgreementLinerLayout, settingPrivacyLinerLayout, settingMemberServerLinerLayout, settingCertificateLinerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // A ViewModelProvider scoped to this activity returns the same AboutUsViewModel instance
        // across configuration changes such as rotation.
        viewModel = new ViewModelProvider(this).get(AboutUsViewModel.class);

        initViews();
        setupObservers();
        setupClickListeners();
    }

    private void initViews() {
        backImageView = findViewById(R.id.left_button);
        titleTextView = findViewById(R.id.title);
        titleTextView.setText("隐私与安全");

        settingAgreementLinerLayout = findViewById(R.id.setting_agreement);
        settingPrivacyLinerLayout = findViewById(R.id.setting_privacy);
        settingMemberServerLinerLayout = findViewById(R.id.setting_member_server);
        settingCertificateLinerLayout = findViewById(R.id.setting_certificate);
    }

    private void setupObservers() {
        viewModel.getIsLoading().observe(this, isLoading -> {
            // 加载状态处理，如需显示loading可在此添加
        });

        viewModel.getErrorMessage().observe(this, errorMessage -> {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        });
    }

    private void setupClickListeners() {
        // The back arrow only finishes this activity, returning to whichever screen started it.
        backImageView.setOnClickListener(v -> finish());

        settingAgreementLinerLayout.setOnClickListener(v -> {
            navigateToActivity(UserAgreementActivity.class);
        });

        settingPrivacyLinerLayout.setOnClickListener(v -> {
            navigateToActivity(UserPrivacyActivity.class);
        });

        settingMemberServerLinerLayout.setOnClickListener(v -> {
            navigateToActivity(ServerMemberActivity.class);
        });

        settingCertificateLinerLayout.setOnClickListener(v -> {
            navigateToActivity(CertificateActivity.class);
        });
    }

    /**
     * Starts the given activity with an explicit intent that carries no extras; this activity is
     * not finished, so it stays beneath the new one.
     */
    private void navigateToActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
