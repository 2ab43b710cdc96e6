/*
 * Robolectric tests for the member-benefit, resource-bundle, bundle-record and consumption-record
 * screens, with TestEnv.up and TestEnv.down around every test. Each test sets up state first,
 * through a new member, certification, a queue join or rows written with backend.Backend. It then
 * starts the screen and compares its visible texts. MoneyTest's helpers open screens from the user
 * tab, pay with WeChat and read the charge records. Each check reads record index 0 right after a
 * purchase, so that index holds the newest one.
 */
package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.start;
import static com.bratator.android.app.TestEnv.texts;
import static com.bratator.android.app.MoneyTest.chargeRecords;
import static com.bratator.android.app.MoneyTest.fromUserTab;
import static com.bratator.android.app.MoneyTest.page;
import static com.bratator.android.app.MoneyTest.payWithWeChat;
import static com.bratator.android.app.MoneyTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.fragment.ResourceBundleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Member benefits, resource bundles, bundle records, consumption records and detail. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Before
    public void setUp() {
        // Each test runs on a fresh environment, which the backend rows written below depend on.
        TestEnv.up();
    }

    @After
    public void tearDown() {
        // Undoes the environment after every test, so members and records made here don't reach
        // the next test.
        TestEnv.down();
    }

    @Test
    public void memberBenefitsShowTheMembersOwnType() {
        JSONObject m = TestEnv.newMember();
        // The member type and expiry are written in the backend. Signing in afterwards makes the
        // app fetch the member with those values.
        backend.Backend.set("members." + m.getIntValue("id") + ".memberType", 3);
        backend.Backend.set("members." + m.getIntValue("id") + ".memberOverTime", "2099-01-01 00:00:00");
        TestEnv.signIn(m.getString("appToken"));
        MemberTypeDetailActivity benefits = start(MemberTypeDetailActivity.class);
        TestEnv.waitUntil(() -> texts(benefits).contains("钻石会员"));
        assertTrue(texts(benefits).containsAll(List.of("会员权益", "2099-01-01 00:00:00", "普通项目,高级项目", "自定义水印", "90天", "100张", "600秒",
                "1920*1080,3840*2160", "RAW+JPEG", "FPV模式,YAW跟随模式", "每天赠送能量块(每天凌晨1点清零)", "30个")));

        // A second new member replaces the first one in the app, so the same screen now shows the
        // basic type.
        TestEnv.newMember();
        MemberTypeDetailActivity basic = start(MemberTypeDetailActivity.class);
        TestEnv.waitUntil(() -> texts(basic).contains("普通会员"));
        assertTrue(texts(basic).containsAll(List.of("JPEG", "YAW跟随模式", "1920*1080")));
        // A basic member has no expiry, so its row is hidden.
        assertEquals(View.GONE, basic.findViewById(R.id.member_over_time_LinearLayout).getVisibility());
    }

    @Test
    public void resourceBundlesAreBoughtWholeOrSingleAndEndUnpaid() {
        TestEnv.newMember();
        // Nothing in the app hosts ResourceBundleFragment: it is shown here in the recharge screen's container.
        RechargeActivity host = start(RechargeActivity.class);
        // commitNow attaches the fragment straight away, so its views can be searched before the
        // wait below.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.recharge_frameLayout, new ResourceBundleFragment()).commitNow();
        // The wait covers both the bundle offers and the member's current quota line.
        TestEnv.waitUntil(() -> texts(host).containsAll(List.of("轻享包", "畅享包", "RAW拍照数量：0张", "4k录像时长：0秒", "云存储空间：1.0GB", "50张", "300秒", "5GB", "19.9元")));
        // Page 0 of the tab is the first bundle, whose buy button opens the payment dialog with
        // its price.
        page(host.findViewById(R.id.tab_info), 0).findViewById(R.id.member_type_button).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("￥19.9"));
        payWithWeChat();
        // Index 0 is the record just made by this purchase.
        JSONObject whole = chargeRecords().getJSONObject(0);
        // getIntValue turns the paid 19.9 into 19. The other values are operate type 2, bundle 1
        // and bundle type 0.
        assertEquals(List.of(2, 1, 0, 19), List.of(whole.getIntValue("operateType"), whole.getIntValue("resourceBundleId"),
                whole.getIntValue("bundleType"), whole.getIntValue("payAmount")));

        // The storage button opens the single-purchase screen, which is built from the Intent it
        // started.
        host.findViewById(R.id.buy_storage_gb).performClick();
        SingleBuyResourceBundleActivity single = start(SingleBuyResourceBundleActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = single.findViewById(R.id.singleResourceBundleRecyclerView);
        TestEnv.waitUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list).containsAll(List.of("5GB", "30天", "2.0元")));
        list.getChildAt(0).findViewById(R.id.to_buy_button).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("您确定要单独购买云存储空间？"));
        // After the confirmation, the latest dialog is the payment dialog for the single item.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("￥2.0"));
        payWithWeChat();
        // The single purchase is recorded with bundle type 3 and pay amount 2 (from 2.0). isPaid
        // is 0, so the record ends unpaid.
        assertEquals(List.of(3, 2, 0), List.of(chargeRecords().getJSONObject(0).getIntValue("bundleType"),
                chargeRecords().getJSONObject(0).getIntValue("payAmount"), chargeRecords().getJSONObject(0).getIntValue("isPaid")));
    }

    @Test
    public void bundleRecordsListTheMembersBundlesAndTheirTotals() {
        JSONObject m = TestEnv.newMember();
        // The bundle record is written straight into the backend for this member, with no
        // purchase.
        backend.Backend.add("resourceBundleRecords", Map.of("memberId", m.getIntValue("id"), "resourceBundleId", 1, "resourceBundleName", "轻享包",
                "bundleType", 0, "rawPhotos", 50, "video4kSeconds", 300, "storageGb", 5, "overTime", "2099-01-01 00:00:00"));
        ResourceBundleRecordActivity records = start(ResourceBundleRecordActivity.class);
        // The wait holds until the member's summary block is visible, not only the bundle name.
        TestEnv.waitUntil(() -> texts(records).contains("轻享包") && records.findViewById(R.id.my_info).getVisibility() == View.VISIBLE);
        assertTrue(texts(records).containsAll(List.of("我的拍摄包", "RAW拍照数量：50张，4k录像时长：300秒，云存储空间：1.0GB", "50张", "300秒", "5GB", "2099-01-01 00:00:00")));

        TestEnv.newMember();
        ResourceBundleRecordActivity none = start(ResourceBundleRecordActivity.class);
        // A fresh member has no records, so the no-data view is what shows.
        TestEnv.waitUntil(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aQueuedExperienceIsListedInConsumptionRecordsWithItsDetailAndFlightRecord() {
        JSONObject m = TestEnv.newMember();
        // One body serves both calls: project 1 for 600 seconds at 20 energy, for this member.
        String join = "projectId=1&projectName=西湖断桥&totalTime=600&amount=20&memberId=" + m.getIntValue("id") + "&memberTel=" + m.getString("tel");
        // A new member has no energy yet, so the first join is refused.
        assertEquals("能量不足，无法开始体验", TestEnv.call("POST", "/consumeRecords", join).getString("msg"));
        TestEnv.call("POST", "/certificate", "idCard=" + TestEnv.idCard() + "&idCardName=张三");
        // After certification the reward covers the 20, so the same join succeeds and returns an
        // order number.
        String orderNo = TestEnv.call("POST", "/consumeRecords", join).getJSONObject("data").getString("orderNo");
        ConsumeRecodeActivity records = fromUserTab(R.id.consume_recode, ConsumeRecodeActivity.class);
        RecyclerView list = records.findViewById(R.id.consumeRecyclerView);
        TestEnv.waitUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list).containsAll(List.of("西湖断桥", "20")));
        assertFalse(texts(list).contains("已退款"));

        // The first-row view opens the detail screen, which shows the order number and the 20
        // spent.
        list.getChildAt(0).findViewById(R.id.consume_first0).performClick();
        ConsumeDetailActivity detail = start(ConsumeDetailActivity.class, shadowOf(records).getNextStartedActivity());
        assertTrue(texts(detail).containsAll(List.of("消费详情", "西湖断桥", orderNo, "-20个")));

        list.getChildAt(0).findViewById(R.id.fly_recode_button).performClick();
        // peek waits without consuming the Intent, so getNextStartedActivity below still returns
        // it.
        TestEnv.waitUntil(() -> shadowOf(records).peekNextStartedActivity() != null);
        Intent fly = shadowOf(records).getNextStartedActivity();
        assertEquals(FlyRecordActivity.class.getName(), fly.getComponent().getClassName());
        assertEquals(orderNo, fly.getStringExtra("orderNo"));
        // The flight-record Intent carries the project's stages as a string.
        assertTrue(fly.getStringExtra("stages").contains("机场开舱"));
    }

    @Test
    public void signedOutTheMoneyScreensSendTheUserToLogin() {
        // Clearing userInfo signs the app out before any screen is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().clear().commit();
        for (Class<? extends Activity> screen : List.of(ConsumeRecodeActivity.class, PayRecodeActivity.class,
                SingleBuyResourceBundleActivity.class, ResourceBundleRecordActivity.class)) {
            // create() alone is enough, because each screen sends the user on from its creation.
            Activity a = Robolectric.buildActivity(screen).create().get();
            // Every screen starts a screen with fragmentName "2". The screen's name is the
            // assertion message, so a failure says which screen it was.
            assertEquals(screen.getSimpleName(), "2", shadowOf(a).getNextStartedActivity().getStringExtra("fragmentName"));
        }
    }
}
