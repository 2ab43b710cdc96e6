/*
 * Reads the signed-in member from the "userInfo" shared preferences and shows a status line about
 * their membership. It then fetches the member types the server lists with isShow=0 and builds one
 * MemberTypeDetailFragment page per type inside a ViewPager2, with tab titles from the same list.
 * onAttach has to run before onCreateView, because mActivity is used both there and in the network
 * callback. The OkHttp callback runs off the main thread, so all view changes are posted through
 * runOnUiThread. A failed request is only logged, and the pager is then left without an adapter.
 */
package com.bratator.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.bratator.android.app.R;
import com.bratator.android.app.adapter.BuyMemberAdapter;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.MemberType;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class MemberFragment extends Fragment {

    /**
     * Parsed from the stored JSON in onCreateView, and the same instance is handed to every detail
     * page.
     */
    private Member member = null;
    private TextView tipInfo;
    private TabLayout tabTitle;
    private ViewPager2 tabInfo;
    /**
     * Stays 0 when the server returns no types, which keeps setOffscreenPageLimit from being
     * called, since ViewPager2 only accepts positive limits or its default constant.
     */
    private int memberTypeSize = 0;
    private Activity mActivity;
    private BuyMemberAdapter buyMemberAdapter;
    /**
     * Replaced by the server response; tab titles are read from it by position, so its order must
     * match memberTypeDetailFragmentList.
     */
    List<MemberType> memberTypeList = new ArrayList<>();
    private List<MemberTypeDetailFragment> memberTypeDetailFragmentList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_member, container, false);
        // The empty default means no stored user, which takes the finish branch below.
        String userInfoJson = view.getContext().getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoJson)) {
            member = JSON.parseObject(userInfoJson, Member.class);
        } else {
            // mActivity was set in onAttach, which the fragment lifecycle runs before
            // onCreateView.
            mActivity.finish();
            return view;
        }
        tipInfo = view.findViewById(R.id.tip_info);
        tabTitle = view.findViewById(R.id.tab_title);
        tabInfo = view.findViewById(R.id.tab_info);
        try {
            // Three cases: no expiry time, an expiry after now, or a past expiry. For example,
            // "2030-01-01 00:00:00" is later than the current time, so the type name and expiry
            // are shown. On a parse or any other exception, the tip keeps its layout text.
            if (StringUtils.isBlank(member.getMemberOverTime())) {
                tipInfo.setText("您可以购买以下会员");
            } else if ((Objects.requireNonNull(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(member.getMemberOverTime()))).getTime() > System.currentTimeMillis()) {
                tipInfo.setText(String.format("您已经是%s，%s到期", member.getMemberTypeName(), member.getMemberOverTime()));
            } else {
                tipInfo.setText("您的会员已过期，可购买以下会员进行续费");
            }
        } catch (Exception ignored) {
        }

        HttpUtils.getHttpRequestAsync("/memberTypes?isShow=0", null, null, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Runs on OkHttp's worker thread, which is why the UI work below is posted to the
                // activity.
                String json = response.body().string();
                Msg msg = JSON.parseObject(json, Msg.class);
                if (msg.getStatus() == 1) {
                    // data is turned back into a JSON string with toString and then parsed as a
                    // MemberType array.
                    memberTypeList = JSON.parseArray(msg.getData().toString(), MemberType.class);
                    if (!CollectionUtils.isEmpty(memberTypeList)) {
                        memberTypeSize = memberTypeList.size();
                        memberTypeDetailFragmentList = memberTypeList.stream().map(item -> new MemberTypeDetailFragment(item, member)).collect(Collectors.toList());
                    }
                    // Built even when the list is empty, which gives a pager with zero pages.
                    buyMemberAdapter = new BuyMemberAdapter((FragmentActivity) mActivity, memberTypeDetailFragmentList);
                    mActivity.runOnUiThread(() -> {
                        tabInfo.setAdapter(buyMemberAdapter);
                        if (memberTypeSize > 0) {
                            tabInfo.setOffscreenPageLimit(memberTypeSize);
                        }
                        // The mediator adds one tab per adapter page and titles tab i from
                        // memberTypeList.get(i), relying on both lists having the same order.
                        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabTitle, tabInfo, (tab, position) -> tab.setText(memberTypeList.get(position).getTypeName()));
                        tabLayoutMediator.attach();
                    });
                } else {
                    // Any status other than 1 shows the server's message and closes the host
                    // activity.
                    mActivity.runOnUiThread(() -> {
                        Toast.makeText(mActivity, msg.getMsg(), Toast.LENGTH_SHORT).show();
                        mActivity.finish();
                    });
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; the adapter above further needs it to be a
        // FragmentActivity.
        mActivity = (Activity) context;
    }
}
