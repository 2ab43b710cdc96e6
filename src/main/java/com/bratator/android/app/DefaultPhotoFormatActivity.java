/*
 * Lets the user choose one default photo format from a radio list whose entries and current value
 * come from the view model. Any view-model message is shown as a short toast. Tapping an entry
 * passes that entry's key to updateDefaultPhotoFormat. The view model is created in onCreate
 * before setupObservers and setupListeners run, because both depend on it.
 */
package com.bratator.android.app;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.bratator.android.app.utils.view.RadioOptionsView;
import com.bratator.android.app.viewmodel.DefaultPhotoFormatViewModel;

/**
 * 默认照片格式设置Activity
 */
public class DefaultPhotoFormatActivity extends BaseActivity {

    private DefaultPhotoFormatViewModel viewModel;

    private TextView titleTextView;
    private ImageView backImageView;
    private RadioOptionsView radioOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_photo_format_setting);

        viewModel = new ViewModelProvider(this).get(DefaultPhotoFormatViewModel.class);

        initView();
        setupObservers();
        setupListeners();
    }

    private void initView() {
        backImageView = findViewById(R.id.left_button);
        titleTextView = findViewById(R.id.title);
        radioOptions = findViewById(R.id.radioOptions);

        // 设置标题
        titleTextView.setText("默认照片格式");

        // 返回按钮点击事件
        backImageView.setOnClickListener(v -> finish());
    }

    private void setupObservers() {
        viewModel.getPhotoFormatOptions().observe(this, options -> {
            if (options != null) {
                radioOptions.setOptions(options);
                // 同时设置当前选中值
                viewModel.getSelectedPhotoFormat().observe(this, selectedFormat -> {
                    if (selectedFormat != null) {
                        radioOptions.setSelectedPosition(selectedFormat);
                    }
                });
            }
        });

        viewModel.getToastMessage().observe(this, message -> {
            // Null messages are skipped rather than shown as an empty toast.
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupListeners() {
        radioOptions.setOnOptionSelectedListener(option -> {
            // Only a non-null option is acted on, and only its key reaches the view model.
            if (option != null) {
                viewModel.updateDefaultPhotoFormat(option.getKey());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
