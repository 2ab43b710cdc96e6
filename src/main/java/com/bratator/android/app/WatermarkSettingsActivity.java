/*
 * Screen that shows and edits a member's watermark options. onCreate closes at once when the
 * repository has no current member. Otherwise it gives the view model that member and its stored
 * watermark string, binds the views and starts observing. Check boxes and the text field push each
 * change into the view model as a key and value, while the config LiveData sets the check boxes
 * and updateUI decides visibility and whether editing is allowed. Save asks the view model to
 * persist; cancel checks hasChanges before leaving.
 */
package com.bratator.android.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.repository.WatermarkSettingsRepository;
import com.bratator.android.app.utils.view.CustomDialog;
import com.bratator.android.app.viewmodel.WatermarkSettingsViewModel;

public class WatermarkSettingsActivity extends BaseActivity {
    private TextView cancelButton;
    private TextView titleTextView;
    private TextView confirmButton;
    private CheckBox globalEnableCheckBox;
    private CheckBox droneTypeEnableCheckBox;
    private CheckBox droneSnEnableCheckBox;
    private CheckBox datetimeEnableCheckBox;
    private CheckBox gpsEnableCheckBox;
    private CheckBox userCustomStringEnableCheckBox;
    private TextView userCustomStringTitleTextView;
    private EditText userCustomStringEditText;
    private TextView watermarkHitTextView;
    
    private WatermarkSettingsViewModel viewModel;
    private WatermarkSettingsRepository watermarkSettingsRepository;
    /**
     * Runs the delayed 300 ms restores of the header buttons; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark_setting);

        watermarkSettingsRepository = WatermarkSettingsRepository.getInstance(this);
        Member currentMember = watermarkSettingsRepository.getCurrentMember();
        // With no member there is nothing to edit, so the screen closes, and the early return
        // keeps the view model, views and observers from being set up.
        if (currentMember == null) {
            finish();
            return;
        }

        viewModel = new ViewModelProvider(this).get(WatermarkSettingsViewModel.class);
        
        String originalWatermarkConfig = currentMember.getWatermark();
        // From here on, the other handlers read the config through getWatermarkConfig and
        // hasChanges.
        viewModel.init(currentMember, originalWatermarkConfig);
        
        // Views are bound before observers are attached because the config observer writes to the
        // check boxes as soon as it receives a value.
        setupViews();
        setupObservers();
    }

    private void setupViews() {
        cancelButton = findViewById(R.id.cancel_button);
        titleTextView = findViewById(R.id.title);
        confirmButton = findViewById(R.id.confirm_button);

        cancelButton.setText("取消");
        titleTextView.setText("水印设置");
        confirmButton.setText("保存");

        globalEnableCheckBox = findViewById(R.id.global_enable);
        droneTypeEnableCheckBox = findViewById(R.id.drone_type_enable);
        droneSnEnableCheckBox = findViewById(R.id.drone_sn_enable);
        datetimeEnableCheckBox = findViewById(R.id.datetime_enable);
        gpsEnableCheckBox = findViewById(R.id.gps_enable);
        userCustomStringEnableCheckBox = findViewById(R.id.user_custom_string_enable);
        userCustomStringTitleTextView = findViewById(R.id.user_custom_string_title);
        userCustomStringEditText = findViewById(R.id.user_custom_string);
        watermarkHitTextView = findViewById(R.id.watermark_hit);

        setupCheckBoxListeners();
    }

    private void setupCheckBoxListeners() {
        // Each header button drops to half opacity and ignores taps for 300 ms, so a quick double
        // tap cannot start two cancels or two saves; the delayed task restores it.
        cancelButton.setOnClickListener(v -> {
            cancelButton.setAlpha(0.5f);
            cancelButton.setClickable(false);
            handler.postDelayed(() -> {
                cancelButton.setAlpha(1.0f);
                cancelButton.setClickable(true);
            }, 300);
            handleCancelAction();
        });

        confirmButton.setOnClickListener(v -> {
            confirmButton.setAlpha(0.5f);
            confirmButton.setClickable(false);
            handler.postDelayed(() -> {
                confirmButton.setAlpha(1.0f);
                confirmButton.setClickable(true);
            }, 300);
            // Tapping save does not take focus from the field: clearing it writes the typed string first.
            userCustomStringEditText.clearFocus();
            viewModel.saveWatermarkConfig();
        });

        // Options are stored as 1 or 0, which getBooleanValue reads back as true or false. Only
        // the global and custom-string toggles call updateUI, because only they change which views
        // are shown.
        globalEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.updateWatermarkConfig("global_enable", isChecked ? 1 : 0);
            updateUI();
        });

        droneTypeEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.updateWatermarkConfig("drone_type_enable", isChecked ? 1 : 0);
        });

        droneSnEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.updateWatermarkConfig("drone_sn_enable", isChecked ? 1 : 0);
        });

        datetimeEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.updateWatermarkConfig("datetime_enable", isChecked ? 1 : 0);
        });

        gpsEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.updateWatermarkConfig("gps_enable", isChecked ? 1 : 0);
        });

        userCustomStringEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewModel.updateWatermarkConfig("user_custom_string_enable", isChecked ? 1 : 0);
            updateUI();
        });

        // The custom string reaches the view model only when the field loses focus, not on each
        // keystroke, so text still being typed is not yet in the config.
        userCustomStringEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String value = userCustomStringEditText.getText().toString();
                viewModel.updateWatermarkConfig("user_custom_string", value);
            }
        });
    }

    private void setupObservers() {
        // Each new config refreshes the check boxes, then visibility. setChecked fires the
        // checked-change listener of any box whose state changes, so this refresh also sends those
        // values back through updateWatermarkConfig.
        viewModel.getWatermarkConfig().observe(this, config -> {
            if (config != null) {
                updateCheckBoxes(config);
                updateUI();
            }
        });

        viewModel.getToastMessage().observe(this, message -> {
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });

        // Only a non-null true closes the screen; null or false leaves it open.
        viewModel.getShouldFinish().observe(this, shouldFinish -> {
            if (shouldFinish != null && shouldFinish) {
                finish();
            }
        });
    }

    /**
     * getBooleanValue gives false for a missing key, so an absent option shows unchecked.
     */
    private void updateCheckBoxes(JSONObject config) {
        globalEnableCheckBox.setChecked(config.getBooleanValue("global_enable"));
        droneTypeEnableCheckBox.setChecked(config.getBooleanValue("drone_type_enable"));
        droneSnEnableCheckBox.setChecked(config.getBooleanValue("drone_sn_enable"));
        datetimeEnableCheckBox.setChecked(config.getBooleanValue("datetime_enable"));
        gpsEnableCheckBox.setChecked(config.getBooleanValue("gps_enable"));
        userCustomStringEnableCheckBox.setChecked(config.getBooleanValue("user_custom_string_enable"));
        userCustomStringEditText.setText(config.getString("user_custom_string"));
    }

    /**
     * Reads the current config and member itself so both observers and listeners can call it, and
     * does nothing until both exist.
     */
    private void updateUI() {
        JSONObject currentWatermarkConfig = viewModel.getWatermarkConfig().getValue();
        if (currentWatermarkConfig == null) return;
        
        Member currentMember = watermarkSettingsRepository.getCurrentMember();
        if (currentMember == null) return;

        boolean globalEnabled = currentWatermarkConfig.getBooleanValue("global_enable");
        boolean customStringEnabled = currentWatermarkConfig.getBooleanValue("user_custom_string_enable");

        // One visibility covers all five sub-options. For example, global_enable 0 hides them plus
        // the custom-string title and field, whatever user_custom_string_enable holds.
        int visibility = globalEnabled ? View.VISIBLE : View.GONE;

        droneTypeEnableCheckBox.setVisibility(visibility);
        droneSnEnableCheckBox.setVisibility(visibility);
        datetimeEnableCheckBox.setVisibility(visibility);
        gpsEnableCheckBox.setVisibility(visibility);
        userCustomStringEnableCheckBox.setVisibility(visibility);

        if (globalEnabled) {
            userCustomStringTitleTextView.setVisibility(customStringEnabled ? View.VISIBLE : View.GONE);
            userCustomStringEditText.setVisibility(customStringEnabled ? View.VISIBLE : View.GONE);
        } else {
            userCustomStringTitleTextView.setVisibility(View.GONE);
            userCustomStringEditText.setVisibility(View.GONE);
        }

        // Only a member watermark value of exactly 2 allows editing; any other value locks the
        // inputs, shows the hint text and dims save.
        boolean canEdit = (currentMember.getMemberWatermark() == 2);
        setViewsEnabled(canEdit);
        watermarkHitTextView.setVisibility(canEdit ? View.GONE : View.VISIBLE);
        
        confirmButton.setClickable(canEdit);
        confirmButton.setAlpha(canEdit ? 1.0f : 0.5f);
    }

    /**
     * Check boxes only stop taking taps and keep their normal look, while the text field is fully
     * disabled.
     */
    private void setViewsEnabled(boolean enabled) {
        globalEnableCheckBox.setClickable(enabled);
        droneTypeEnableCheckBox.setClickable(enabled);
        droneSnEnableCheckBox.setClickable(enabled);
        datetimeEnableCheckBox.setClickable(enabled);
        gpsEnableCheckBox.setClickable(enabled);
        userCustomStringEnableCheckBox.setClickable(enabled);
        userCustomStringEditText.setEnabled(enabled);
    }

    /**
     * Leaves directly when the view model reports no changes; otherwise asks for confirmation
     * first.
     */
    private void handleCancelAction() {
        if (viewModel.hasChanges()) {
            showExitConfirmationDialog();
        } else {
            finish();
        }
    }

    private void showExitConfirmationDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setInfo("确定不保存退出吗？");
        // The cancel action is empty, so choosing it keeps the user on this screen.
        builder.setButtonCancel("取消", v -> {});
        builder.setButtonConfirm("确定", v -> finish());
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending button restores so they cannot run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
