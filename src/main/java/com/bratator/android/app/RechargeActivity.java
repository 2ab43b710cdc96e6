/*
 * Hosts three fragments (member, recharge, exchange) behind a three-item tab menu with a sliding
 * underline. Each tab click goes through a method that greys all labels, highlights the chosen one
 * and animates the underline to the centre of that tab's third of the screen, then replaces the
 * fragment in the frame layout. The fragments are created once in onCreate and reused on every
 * switch. initView has to run before the first switch because menuState reads screenWidth and the
 * views it assigns.
 */
package com.bratator.android.app;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.bratator.android.app.fragment.ExchangeFragment;
import com.bratator.android.app.fragment.MemberFragment;
import com.bratator.android.app.fragment.RechargeFragment;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    MemberFragment memberFragment;
    RechargeFragment rechargeFragment;
    ExchangeFragment exchangeFragment;
    TextView memberMenu;
    TextView rechargeMenu;
    TextView exchangeMenu;
    View viewT;

    /**
     * The underline positions treat the screen as three equal tabs, whose centres lie at 1/6, 3/6
     * and 5/6 of this pixel width.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("充值");

        initView();

        memberFragment = new MemberFragment();
        rechargeFragment = new RechargeFragment();
        exchangeFragment = new ExchangeFragment();

        // initView already highlighted the member tab, so this call mainly commits the first
        // fragment into the frame.
        toMemberFragment();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // 执行返回操作
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one of these three checks matches a given click.
        if (v.getId() == R.id.member_menu) {
            toMemberFragment();
        }
        if (v.getId() == R.id.recharge_menu) {
            toRechargeFragment();
        }
        if (v.getId() == R.id.exchange_menu) {
            toExchangeFragment();
        }
    }

    private void initView() {
        memberMenu = findViewById(R.id.member_menu);
        memberMenu.setOnClickListener(this);

        rechargeMenu = findViewById(R.id.recharge_menu);
        rechargeMenu.setOnClickListener(this);

        exchangeMenu = findViewById(R.id.exchange_menu);
        exchangeMenu.setOnClickListener(this);

        viewT = findViewById(R.id.recharge_viewT);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        // Places the underline under the first tab without animation, e.g. width 1080 and
        // underline width 60 gives 1080/6 - 60/2 = 150.
        viewT.setTranslationX((screenWidth * 1.0f / 6.0f) - (viewT.getLayoutParams().width * 1.0f / 2.0f));

        menuInit();
        menuState(true, memberMenu);

    }

    public void menuInit() {
        menuState(false, memberMenu);
        menuState(false, rechargeMenu);
        menuState(false, exchangeMenu);
    }

    private void menuState(boolean isSelected, TextView menu) {
        if (isSelected) {
            menu.setTextColor(0xFF007EFF);

            if (menu.getId() == R.id.member_menu) {
                // 下划线
                ObjectAnimator tt = ObjectAnimator.ofFloat(viewT, "translationX", viewT.getX(), (screenWidth * 1.0f / 6.0f) - (viewT.getLayoutParams().width * 1.0f / 2.0f));
                tt.setDuration(400);
                tt.setRepeatCount(0);
                tt.start();
            } else if (menu.getId() == R.id.recharge_menu) {
                // 下划线
                ObjectAnimator tt = ObjectAnimator.ofFloat(viewT, "translationX", viewT.getX(), (screenWidth * 1.0f / 6.0f * 3.0f) - (viewT.getLayoutParams().width * 1.0f / 2.0f));
                tt.setDuration(400);
                tt.setRepeatCount(0);
                tt.start();
            } else if (menu.getId() == R.id.exchange_menu) {
                // 下划线
                ObjectAnimator tt = ObjectAnimator.ofFloat(viewT, "translationX", viewT.getX(), (screenWidth * 1.0f / 6.0f * 5.0f) - (viewT.getLayoutParams().width * 1.0f / 2.0f));
                tt.setDuration(400);
                tt.setRepeatCount(0);
                tt.start();
            }
        } else {
            menu.setTextColor(0xFF8A8A8A);
            // Unselected labels are forced back to normal scale; the selected branch leaves scale
            // unchanged.
            menu.setScaleX(1f);
            menu.setScaleY(1f);
        }
    }

    private void toMemberFragment() {
        menuInit();
        menuState(true, memberMenu);
        // replace removes whatever fragment currently occupies the frame and adds the reused
        // member fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.recharge_frameLayout, memberFragment).commit();
    }

    private void toRechargeFragment() {
        menuInit();
        menuState(true, rechargeMenu);
        getSupportFragmentManager().beginTransaction().replace(R.id.recharge_frameLayout, rechargeFragment).commit();
    }

    private void toExchangeFragment() {
        menuInit();
        menuState(true, exchangeMenu);
        getSupportFragmentManager().beginTransaction().replace(R.id.recharge_frameLayout, exchangeFragment).commit();
    }

}
