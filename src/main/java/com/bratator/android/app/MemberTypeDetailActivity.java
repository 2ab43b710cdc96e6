/*
 * Shows the benefits of the current user's membership tier on one screen. onCreate reads the user
 * from the ViewModel first and closes the screen when there is none. Then initView binds the
 * views, builds the project-permission popup and fills the expiry row from that user, and
 * setupObservers fills the remaining rows each time the ViewModel's tier-detail LiveData emits.
 * Error messages from the ViewModel appear as short toasts. initView dereferences the member
 * field, so it must run only after onCreate's null check.
 */
package com.bratator.android.app;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.viewmodel.MemberTypeDetailViewModel;

import org.apache.commons.lang3.StringUtils;

/**
 * View fields are looked up once in initView; member is assigned in onCreate before any view work
 * starts.
 */
public class MemberTypeDetailActivity extends BaseActivity {
    private ImageView backImageView;
    private TextView titleTextView;

    private ImageView projectPermissionImage;
    private TextView projectPermission;
    private MemberTypeDetailViewModel viewModel;

    private TextView memberTypeNameValue;
    private TextView dayFreeEnergy;
    private TextView dayFreeEnergyValue;
    private TextView projectPermissionValue;
    private TextView watermarkValue;
    private TextView storageTimeValue;

    private TextView photoLimitValue;
    private TextView videoLimitValue;
    private TextView videoResolutionValue;
    private TextView photoFormatValue;
    private TextView gimbalModeValue;
    private LinearLayout dayFreeEnergyLinearLayout;

    private LinearLayout memberOverTimeLinearLayout;
    private TextView memberOverTimeValue;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_type_detail);

        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(MemberTypeDetailViewModel.class);
        // The user is read synchronously here, and initView dereferences it, so the early finish
        // and return keep both initView and setupObservers from running with a null member.
        member = viewModel.getCurrentUser();
        if (member == null) {
            finish();
            return;
        }

        initView();
        setupObservers();
    }

    private void initView() {
        backImageView = findViewById(R.id.left_button);
        titleTextView = findViewById(R.id.title);
        titleTextView.setText("会员权益");

        memberOverTimeLinearLayout = findViewById(R.id.member_over_time_LinearLayout);
        memberOverTimeValue = findViewById(R.id.member_over_time_value);

        projectPermissionImage = findViewById(R.id.project_permission_image);
        projectPermission = findViewById(R.id.project_permission);

        memberTypeNameValue = findViewById(R.id.member_type_name_value);
        dayFreeEnergy = findViewById(R.id.day_freeEnergy);
        dayFreeEnergyValue = findViewById(R.id.day_freeEnergy_value);
        dayFreeEnergyLinearLayout = findViewById(R.id.day_freeEnergy_LinearLayout);

        projectPermissionValue = findViewById(R.id.project_permission_value);
        watermarkValue = findViewById(R.id.watermark_value);
        storageTimeValue = findViewById(R.id.storage_time_value);

        photoLimitValue = findViewById(R.id.photo_limit_value);
        videoLimitValue = findViewById(R.id.video_limit_value);
        videoResolutionValue = findViewById(R.id.video_resolution_value);
        photoFormatValue = findViewById(R.id.photo_format_value);
        gimbalModeValue = findViewById(R.id.gimbal_mode_value);

        // 创建PopupWindow对象
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The popup is built once per screen and captured by the icon's click listener, so each
        // tap reshows this same window with the same two lines of text.
        final PopupWindow pop = new PopupWindow(MemberTypeDetailActivity.this);
        // 设置透明背景
        pop.setBackgroundDrawable(new ColorDrawable(0));
        // Inflated with a null parent because the popup supplies its own window instead of a view
        // hierarchy.
        View contentView = LayoutInflater.from(this).inflate(R.layout.simple_popup_layout, null);
        //设置contentView大小
        contentView.measure(measureSpec, measureSpec);

        // 设置PopupWindow的内容
        TextView textView1 = contentView.findViewById(R.id.simple_text1);
        textView1.setText("普通项目：最大飞行范围<2千米 最大飞行高度<500米");
        TextView textView2 = contentView.findViewById(R.id.simple_text2);
        textView2.setText("高级项目：最大飞行范围>4千米 最大飞行高度<1500米");
        pop.setContentView(contentView);

        // The expiry row is hidden when the member type is 1 or when the expiry text is null,
        // empty or whitespace only; in every other case that text is shown unchanged.
        if (member.getMemberType() == 1 || StringUtils.isBlank(member.getMemberOverTime())) {
            memberOverTimeLinearLayout.setVisibility(View.GONE);
        } else {
            memberOverTimeValue.setText(member.getMemberOverTime());
            memberOverTimeLinearLayout.setVisibility(View.VISIBLE);
        }

        backImageView.setOnClickListener(v -> {
            finish();
        });

        // 给按钮设置点击事件监听器
        projectPermissionImage.setOnClickListener(v -> {
            // 让PopupWindow拥有焦点并且点击外部可以消失
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            // 显示PopupWindow
            pop.showAsDropDown(projectPermission);
        });
    }

    private void setupObservers() {
        // 观察成员类型详情
        viewModel.getMemberTypeDetail().observe(this, memberType -> {
            if (memberType != null) {
                memberTypeNameValue.setText(memberType.getTypeName());
                // Only type 0 shows the daily free-energy row; any other type hides it.
                if (memberType.getType() == 0) {
                    dayFreeEnergy.setText("每天赠送能量块(每天凌晨1点清零)");
                    dayFreeEnergyValue.setText(memberType.getDayFreeEnergy() + "个");
                    dayFreeEnergyLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    dayFreeEnergyLinearLayout.setVisibility(View.GONE);
                }

                projectPermissionValue.setText(memberType.getProjectPermissionName());
                watermarkValue.setText(memberType.getWatermarkName());
                // Numbers get a unit suffix by string concatenation, e.g. a storage time of 30
                // becomes "30天" and a photo limit of 100 becomes "100张".
                storageTimeValue.setText(memberType.getStorageTime() + "天");

                photoLimitValue.setText(memberType.getPhotoLimit() + "张");
                videoLimitValue.setText(memberType.getVideoLimit() + "秒");

                Integer videoResolutionEnable = memberType.getVideoResolution();
                // Only 0 and 1 set text here; any other value leaves the view with its layout text
                // or its previous value, and the same holds for the photo-format and gimbal-mode
                // checks below.
                if (videoResolutionEnable == 0) {
                    videoResolutionValue.setText("1920*1080");
                } else if (videoResolutionEnable == 1){
                    videoResolutionValue.setText("1920*1080,3840*2160");
                }

                Integer photoFormatEnable = memberType.getPhotoFormatEnable();
                if (photoFormatEnable == 0) {
                    photoFormatValue.setText("JPEG");
                } else if (photoFormatEnable == 1){
                    photoFormatValue.setText("RAW+JPEG");
                }

                Integer gimbalModeEnable = memberType.getGimbalModeEnable();
                if (gimbalModeEnable == 0) {
                    gimbalModeValue.setText("YAW跟随模式");
                } else if (gimbalModeEnable == 1){
                    gimbalModeValue.setText("FPV模式,YAW跟随模式");
                }
            }
        });

        // 观察错误信息
        viewModel.getErrorMessage().observe(this, error -> {
            // Null or blank messages are skipped, so setting the error back to an empty string
            // shows no toast.
            if (StringUtils.isNotBlank(error)) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show(); // 显示Toast提示
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action-bar up arrow, handled like a back press; every other item
        // falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // 当用户点击返回箭头时，执行与 onBackPressed() 相同的操作
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
