/*
 * Tests buying memberships, energy recharge, exchange codes, WeChat pay results and the pay and
 * consume record lists. Screens are reached from MainActivity's user tab through fromUserTab.
 * Orders and balances are then read back with TestEnv.call on /chargeRecords and /getMemberInfo.
 * WeChat is not installed here, so every purchase ends at the NO_WECHAT toast and leaves an unpaid
 * order. WXPayEntryActivity is driven directly with PayResp objects. /getAppPayParams and
 * /exchange are also called directly to check the server's refusals.
 */
package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.fragment.UserFragment;
import com.bratator.android.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Membership, energy recharge, exchange code, WeChat pay result, pay records. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Toast shown when payment is started without WeChat. The tests treat it as the sign that the
     * pay request has finished.
     */
    static final String NO_WECHAT = "未安装微信，请安装微信支付";

    @Before
    public void setUp() {
        TestEnv.up();
    }

    /**
     * Overloads that collect the visible texts of an activity's or a dialog's whole window.
     */
    static List<String> texts(Activity a) {
        return TestEnv.texts(a.getWindow().getDecorView());
    }

    static List<String> texts(Dialog d) {
        return TestEnv.texts(d.getWindow().getDecorView());
    }

    /** Opens MainActivity on the user tab of the signed-in member, taps a row and starts the screen it opens. */
    static <T extends Activity> T fromUserTab(int row, Class<T> screen) {
        // fragmentName "1" opens the user tab. The row is waited for because the tab fills in
        // after start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragmentName", "1")).setup().get();
        TestEnv.waitUntil(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails early when the row opens a different screen than the one expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static View page(ViewPager2 pager, int position) {
        // The page exists only once its view holder is bound; otherwise
        // findViewHolderForAdapterPosition returns null and .itemView throws.
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the WeChat pay sheet and waits for the answer: WeChat is not installed here. */
    static void payWithWeChat() {
        // Confirms the payment-type sheet, which is the latest dialog at that point.
        ShadowDialog.getLatestDialog().findViewById(R.id.recharge_type_dialog_button).performClick();
        TestEnv.waitUntil(() -> NO_WECHAT.equals(ShadowToast.getTextOfLatestToast()));
    }

    static JSONArray chargeRecords() {
        return TestEnv.call("GET", "/chargeRecords", null).getJSONObject("data").getJSONArray("list");
    }

    static JSONObject memberInfo() {
        // Uses the token the app itself holds in RequestConfig.appToken, so it reads the signed-in
        // member's current state.
        return TestEnv.call("GET", "/getMemberInfo?token=" + com.bratator.android.app.config.RequestConfig.appToken, null).getJSONObject("data");
    }

    @Test
    public void buyingAMembershipRequestsPayParametersAndEndsUnpaid() {
        TestEnv.newMember();
        RechargeActivity recharge = fromUserTab(R.id.recharge_button, RechargeActivity.class);
        TestEnv.waitUntil(() -> texts(recharge).containsAll(List.of("黄金会员", "钻石会员", "您可以购买以下会员", "￥99.0立即购买", "99.0元(共310个能量块)")));
        page(recharge.findViewById(R.id.tab_info), 0).findViewById(R.id.member_type_button).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("￥99.0"));
        payWithWeChat();
        JSONObject order = chargeRecords().getJSONObject(0);
        // Worked values for the gold membership: operateType 1, memberTypeId 2, payAmount 99,
        // isPaid 0 and payResult NOTPAY. The energy order below uses operateType 0.
        assertEquals(List.of(1, 2, 99, 0, "NOTPAY"), List.of(order.getIntValue("operateType"), order.getIntValue("memberTypeId"),
                order.getIntValue("payAmount"), order.getIntValue("isPaid"), order.getString("payResult")));
        // Since the order is unpaid, the member keeps the default type name.
        assertEquals("普通会员", memberInfo().getString("memberTypeName"));
    }

    @Test
    public void aMemberStillValidIsAskedToConfirmBeforeBuyingAgain() {
        JSONObject m = TestEnv.newMember();
        // Type 2 with an expiry far ahead. signIn then refreshes the app's copy, so the recharge
        // screen shows the current membership.
        backend.Backend.set("members." + m.getIntValue("id") + ".memberType", 2);
        backend.Backend.set("members." + m.getIntValue("id") + ".memberOverTime", "2099-01-01 00:00:00");
        TestEnv.signIn(m.getString("appToken"));
        RechargeActivity recharge = fromUserTab(R.id.recharge_button, RechargeActivity.class);
        TestEnv.waitUntil(() -> texts(recharge).contains("您已经是黄金会员，2099-01-01 00:00:00到期") && texts(recharge).contains("钻石会员"));
        // Page 1 is the second member type. A still-valid member gets a confirm dialog before the
        // pay sheet, which then shows 299.
        page(recharge.findViewById(R.id.tab_info), 1).findViewById(R.id.member_type_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("您已经是黄金会员，且还在有效期内，请确认要购买钻石会员吗？"));
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("￥299.0"));
    }

    @Test
    public void rechargingEnergyRequestsPayParametersForTheChosenLevelAndEndsUnpaid() {
        TestEnv.newMember();
        RechargeActivity recharge = fromUserTab(R.id.recharge_button, RechargeActivity.class);
        recharge.findViewById(R.id.recharge_menu).performClick();
        TestEnv.waitUntil(() -> texts(recharge).containsAll(List.of("30个", "110个", "350个", "能量块用于体验时长抵扣，1能量块=1元，充值后不可退还")));
        RecyclerView levels = recharge.findViewById(R.id.recharge_recyclerView);
        // Picks the second level. Its order must split into 100 charged plus 10 free, 110 in all,
        // for a payAmount of 1000.
        levels.getChildAt(1).findViewById(R.id.recharge_relativeLayout).performClick();
        recharge.findViewById(R.id.recharge_button).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("￥1000.0"));
        payWithWeChat();
        JSONObject order = chargeRecords().getJSONObject(0);
        assertEquals(List.of(0, 100, 10, 1000, 0), List.of(order.getIntValue("operateType"), order.getIntValue("chargePowerAmount"),
                order.getIntValue("freePowerAmount"), order.getIntValue("payAmount"), order.getIntValue("isPaid")));
        // Nothing is credited while the order is unpaid.
        assertEquals(0, memberInfo().getIntValue("energyAmount"));
    }

    @Test
    public void payParametersAreRefusedForUnknownLevelsTypesNotForSaleAndWithoutLogin() {
        TestEnv.newMember();
        // An unknown level, a member type not for sale and a missing token each get their own
        // message. Clearing appToken drops the session for the last call only.
        assertEquals("充值档位不存在", TestEnv.call("POST", "/getAppPayParams", "totalFee=1&chargePowerAmount=1000&freePowerAmount=0").getString("msg"));
        assertEquals("该会员类型不可购买", TestEnv.call("POST", "/getAppPayParams", "totalFee=1&memberTypeId=1").getString("msg"));
        com.bratator.android.app.config.RequestConfig.appToken = null;
        assertEquals("登录已过期，请重新登录", TestEnv.call("POST", "/getAppPayParams", "totalFee=300&chargePowerAmount=30&freePowerAmount=0").getString("msg"));
    }

    @Test
    public void anUnknownExchangeCodeIsRefusedAndABlankOneIsNotSent() {
        TestEnv.newMember();
        RechargeActivity recharge = fromUserTab(R.id.recharge_button, RechargeActivity.class);
        recharge.findViewById(R.id.exchange_menu).performClick();
        TestEnv.waitUntil(() -> recharge.findViewById(R.id.exchange_code) != null);
        // Tapping with an empty field only shows a prompt dialog.
        recharge.findViewById(R.id.exchange_code_button).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("请输入兑换码"));
        ((TextView) recharge.findViewById(R.id.exchange_code)).setText("NOPE1234");
        recharge.findViewById(R.id.exchange_code_button).performClick();
        // An unknown code is refused in a dialog and the balance stays 0.
        TestEnv.waitUntil(() -> texts(ShadowDialog.getLatestDialog()).contains("兑换码无效或已被使用"));
        assertEquals(0, memberInfo().getIntValue("energyAmount"));
    }

    @Test
    public void aValidCodeIsRedeemedOnceAndReturnsToTheUserTab() {
        TestEnv.newMember();
        // Seeds an unused code worth 50. Redeeming it must credit 50 once, and a second direct
        // call must be refused.
        backend.Backend.add("exchangeCodes", Map.of("code", "GIFT50", "energy", 50, "used", 0));
        RechargeActivity recharge = fromUserTab(R.id.recharge_button, RechargeActivity.class);
        recharge.findViewById(R.id.exchange_menu).performClick();
        TestEnv.waitUntil(() -> recharge.findViewById(R.id.exchange_code) != null);
        ((TextView) recharge.findViewById(R.id.exchange_code)).setText("GIFT50");
        recharge.findViewById(R.id.exchange_code_button).performClick();
        TestEnv.waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(recharge).getNextStartedActivity();
        // After redeeming, the app returns to the user tab (fragmentName "1").
        assertEquals("1", next.getStringExtra("fragmentName"));
        assertEquals(50, memberInfo().getIntValue("energyAmount"));
        assertEquals("兑换码无效或已被使用", TestEnv.call("POST", "/exchange", "code=GIFT50").getString("msg"));
    }

    @Test
    public void aPaidResultReturnsToTheUserTabWhileCancelAndErrorOnlyClose() {
        TestEnv.newMember();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A paid result must toast, finish the activity and start MainActivity with reload set.
        wx.onResp(paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        Intent back = shadowOf(wx).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("reload", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // Idling the main looper lets the fragment transaction commit before the frame is checked
        // for UserFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof UserFragment);

        // Reuses the paid response with extData "flying". That changes the toast, and no screen is
        // started.
        paid.extData = "flying";
        WXPayEntryActivity fromFlight = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        fromFlight.onResp(paid);
        assertEquals("支付成功，请手动返回飞行页面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fromFlight).getNextStartedActivity());

        // Cancel and communication error each show their own toast, close the activity and start
        // nothing.
        for (int code : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            other.onResp(resp);
            assertEquals(code == BaseResp.ErrCode.ERR_COMM ? "支付错误" : "用户取消了订单", ShadowToast.getTextOfLatestToast());
            assertTrue(other.isFinishing());
            assertNull(shadowOf(other).getNextStartedActivity());
        }
    }

    /**
     * Creates an unpaid 30-block order straight through the API and returns its outTradeNo.
     */
    private static String energyOrder() {
        return TestEnv.call("POST", "/getAppPayParams", "totalFee=300&powerAmount=30&chargePowerAmount=30&freePowerAmount=0")
                .getJSONObject("data").getString("outTradeNo");
    }

    @Test
    public void payRecordsListTheUnpaidOrderAndPullToRefreshReloadsThemWithoutCrashing() throws Exception {
        TestEnv.newMember();
        String tradeNo = energyOrder();
        PayRecodeActivity records = fromUserTab(R.id.pay_recode, PayRecodeActivity.class);
        TestEnv.waitUntil(() -> texts(records).contains(tradeNo));
        assertTrue(texts(records).containsAll(List.of("购买能量块", "+30", "￥300", "支付失败")));

        String next = energyOrder();
        // Installs a default handler that collects uncaught throwables during the refresh, and
        // restores the previous one in finally. A CopyOnWriteArrayList is used because the handler
        // may run on other threads.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            SwipeRefreshLayout pull = records.findViewById(R.id.payRecodeSwipeRefreshLayout);
            pull.setRefreshing(true);
            // Reaches SwipeRefreshLayout's private mListener through reflection to fire onRefresh
            // as a pull gesture would, after setting the refreshing state first.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            TestEnv.waitUntil(() -> texts(records).contains(next) && !pull.isRefreshing());
            // A short pause lets late callbacks throw before the handler is restored.
            Thread.sleep(100);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
        // After the reload, the first order must appear exactly once, with no rows duplicated.
        assertEquals(1, java.util.Collections.frequency(texts(records), tradeNo));
    }

    @Test
    public void emptyRecordListsShowTheNoDataView() {
        TestEnv.newMember();
        PayRecodeActivity pay = fromUserTab(R.id.pay_recode, PayRecodeActivity.class);
        // Both record screens show the no_data view when empty, and the pay list's RecyclerView is
        // then absent.
        TestEnv.waitUntil(() -> pay.findViewById(R.id.no_data) != null);
        ConsumeRecodeActivity consume = fromUserTab(R.id.consume_recode, ConsumeRecodeActivity.class);
        TestEnv.waitUntil(() -> consume.findViewById(R.id.no_data) != null);
        assertNull(pay.findViewById(R.id.payRecodeRecyclerView));
    }
}
