/*
 * Edits the user's nickname with a live length counter, leaving state and saving to
 * UpdateNickNameViewModel. Every text change is pushed into the view model, which sends back toast
 * messages and a finish signal that this activity observes. Cancel asks for confirmation only when
 * the view model reports changes. Both header buttons are dimmed and disabled for 300 ms after a
 * tap, using a handler whose pending callbacks are cleared in onDestroy.
 */
package com.bratator.android.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.bratator.android.app.utils.view.CustomDialog;
import com.bratator.android.app.viewmodel.UpdateNickNameViewModel;

import org.apache.commons.lang3.StringUtils;

public class UpdateNickNameActivity extends BaseActivity {
    
    private UpdateNickNameViewModel viewModel;
    private TextView cancelButton;
    private TextView titleTextView;
    private TextView confirmButton;
    private EditText nicknameEditText;
    private TextView tvCounterTextView;
    private ImageView clearImageView;
    /**
     * Posts the delayed re-enabling of the header buttons.
     */
    private Handler handler = new Handler();
    /**
     * Used only as the counter's denominator; a 7-character nickname, for example, shows "7/15".
     */
    private int nicknameMaxLength = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);

        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(UpdateNickNameViewModel.class);

        // 初始化视图
        initViews();
        
        // 设置观察者
        setupObservers();
        
        // 设置点击事件监听器
        setupListeners();
    }

    private void initViews() {
        cancelButton = findViewById(R.id.cancel_button);
        titleTextView = findViewById(R.id.title);
        confirmButton = findViewById(R.id.confirm_button);
        
        // 设置文本
        cancelButton.setText("取消");
        titleTextView.setText("修改我的昵称");
        confirmButton.setText("保存");
        
        // 设置昵称
        String nickname = viewModel.getNickname().getValue();
        nicknameEditText = findViewById(R.id.nickname);
        // The view model's current nickname is read once and used as both text and hint; a null or
        // blank value gives a starting count of 0.
        nicknameEditText.setText(nickname);
        nicknameEditText.setHint(nickname);
        
        // 设置计数器
        tvCounterTextView = findViewById(R.id.tv_counter);
        int nicknameLength = StringUtils.isBlank(nickname) ? 0 : nickname.length();
        tvCounterTextView.setText(nicknameLength + "/" + nicknameMaxLength);
        
        // 清除图标
        clearImageView = findViewById(R.id.clear_selection);
    }
    
    private void handleCancelAction() {
        // With no changes the screen closes at once; otherwise a dialog asks before changes are
        // discarded.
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
        builder.setButtonCancel("取消",v -> {});
        // Confirming finishes without saving; cancelling returns to editing.
        builder.setButtonConfirm("确定",view -> finish());
        builder.create().show();
    }
    
    private void setupObservers() {
        // 观察toast消息
        viewModel.getToastMessage().observe(this, message -> {
            if (message != null) {
                Toast.makeText(UpdateNickNameActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        
        // 观察是否需要关闭Activity
        viewModel.getShouldFinish().observe(this, shouldFinish -> {
            // A null value is treated as false.
            if (shouldFinish != null && shouldFinish) {
                finish();
            }
        });
    }
    
    private void setupListeners() {
        // 取消按钮
        cancelButton.setOnClickListener(v -> {
            cancelButton.setAlpha(0.5F);
            cancelButton.setClickable(false);
            // Restores the button after 300 ms, while the tap's action below still runs at once.
            handler.postDelayed(() -> {
                cancelButton.setAlpha(1.0F);
                cancelButton.setClickable(true);
            }, 300L);
            handleCancelAction();
        });
        
        // 确认按钮
        confirmButton.setOnClickListener(v -> {
            confirmButton.setAlpha(0.5F);
            confirmButton.setClickable(false);
            handler.postDelayed(() -> {
                confirmButton.setAlpha(1.0F);
                confirmButton.setClickable(true);
            }, 300L);
            // The save outcome arrives through the toast and finish observers, not as a return
            // value.
            viewModel.saveNickname();
        });
        
        // 文本变化监听
        nicknameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the view model in step with every edit, including the setText call from
                // the clear button.
                viewModel.setNickname(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable shows a count of 0.
                if (s == null) {
                    tvCounterTextView.setText("0/" + nicknameMaxLength);
                } else {
                    tvCounterTextView.setText(s.length() + "/" + nicknameMaxLength);
                }
            }
        });
        
        // 清除按钮
        clearImageView.setOnClickListener(v -> {
            // Also updates the view model directly; the setText below fires the watcher too, which
            // resets the counter to "0/15".
            viewModel.setNickname("");
            nicknameEditText.setText("");
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending re-enable callbacks so they do not touch views after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
