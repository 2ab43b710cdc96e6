/*
 * Shows the signed-in member's remaining resource quotas and a tabbed list of purchasable resource
 * bundles, loaded through ResourceBundleViewModel. onAttach stores the host activity. onCreateView
 * then reads the member from the "userInfo" shared preference, binds the views, registers three
 * LiveData observers and asks the view model to load. The quota observer fills three labels, the
 * bundle observer builds one ViewPager2 page and tab per bundle, and the error observer shows a
 * toast and closes the host. The buy icons open SingleBuyResourceBundleActivity with a numeric
 * bundle type.
 */
package com.bratator.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.bratator.android.app.R;
import com.bratator.android.app.SingleBuyResourceBundleActivity;
import com.bratator.android.app.adapter.BuyResourceBundleAdapter;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.ResourceBundle;
import com.bratator.android.app.viewmodel.ResourceBundleViewModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ResourceBundleFragment extends BaseFragment {
    /**
     * Host activity captured in onAttach, which the fragment lifecycle runs before onCreateView,
     * so observers and buy intents can use it.
     */
    private Activity mActivity;
    /**
     * Stays null when no user info is stored, and in that case no views, observers or listeners
     * are set up.
     */
    private Member member = null;
    private ResourceBundleViewModel resourceBundleViewModel;
    private TextView myRawPhotos;
    private ImageView buyRawPhotos;
    private TextView myVideo4kSeconds;
    private ImageView buyVideo4kSeconds;
    private TextView myStorageGb;
    private ImageView buyStorageGb;
    private TabLayout tabTitle;
    private ViewPager2 tabInfo;
    private TextView tipInfo;

    /**
     * Replaced by each setupViewPager call, so a second bundle emission builds a fresh set of
     * pages instead of appending to the old ones.
     */
    private List<ResourceBundleDetailFragment> resourceBundleDetailFragmentList = new ArrayList<>();
    private BuyResourceBundleAdapter buyResourceBundleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_resource_bundle, container, false);

        resourceBundleViewModel = new ViewModelProvider(this).get(ResourceBundleViewModel.class);

        // A blank or missing "userInfo" entry counts as no signed-in member, so the else branch
        // closes the host activity instead of showing the screen.
        SharedPreferences preferences = requireContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfo = preferences.getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfo)) {
            member = gson.fromJson(userInfo, Member.class);

            myRawPhotos = view.findViewById(R.id.my_raw_photos);
            buyRawPhotos = view.findViewById(R.id.buy_raw_photos);
            myVideo4kSeconds = view.findViewById(R.id.my_video_4k_seconds);
            buyVideo4kSeconds = view.findViewById(R.id.buy_video_4k_seconds);
            myStorageGb = view.findViewById(R.id.my_storage_gb);
            buyStorageGb = view.findViewById(R.id.buy_storage_gb);
            tabTitle = view.findViewById(R.id.tab_title);
            tabInfo = view.findViewById(R.id.tab_info);
            resourceBundleViewModel.getMyResourceBundleInfoLiveData().observe(
                    getViewLifecycleOwner(),
                    myResourceBundleInfo -> {
                        if (myResourceBundleInfo != null) {
                            myRawPhotos.setText("RAW拍照数量：" + myResourceBundleInfo.getTotalRawPhotos() + "张");
                            myVideo4kSeconds.setText("4k录像时长：" + myResourceBundleInfo.getTotalVideo4kSeconds() + "秒");
                            // Storage is taken from the stored member record, not from
                            // myResourceBundleInfo like the other two labels.
                            myStorageGb.setText("云存储空间：" + member.getStorageLimit() + "GB");
                        }
                    }
            );
            resourceBundleViewModel.getResourceBundlesLiveData().observe(
                    getViewLifecycleOwner(),
                    resourceBundles -> {
                        // A null or empty list leaves the pager unchanged, so no tabs appear when
                        // nothing is offered.
                        if (resourceBundles != null && !resourceBundles.isEmpty()) {
                            setupViewPager(resourceBundles);
                        }
                    }
            );
            resourceBundleViewModel.getErrorLiveData().observe(
                    getViewLifecycleOwner(),
                    error -> {
                        if (error != null) {
                            // Any non-null error closes the screen, but only while the host is
                            // still alive, so a closing activity gets no toast and no second
                            // finish.
                            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                                mActivity.finish();
                            }
                        }
                    }
            );
            // Called after all three observers are registered, so the results the load posts reach
            // them.
            resourceBundleViewModel.loadResourceBundles();
            // Must run after the findViewById calls above, because it dereferences the three buy
            // icons.
            setListener();
        } else {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
        // The inflated view is returned even when the host is being finished.
        return view;
    }

    /**
     * 添加事件监听
     */
    private void setListener() {
        //点击购买拍照
        buyRawPhotos.setOnClickListener(view -> {
            // Type codes follow toSingleBuyResourceBundle's javadoc: 1 RAW photos, 2 4k video
            // seconds, 3 cloud storage.
            toSingleBuyResourceBundle(1);
        });
        //点击购买4k录像时长
        buyVideo4kSeconds.setOnClickListener(view -> {
            toSingleBuyResourceBundle(2);
        });
        //点击购买云存储空间
        buyStorageGb.setOnClickListener(view -> {
            toSingleBuyResourceBundle(3);
        });
    }

    /**
     * 进入单项购买
     *
     * @param bundleType 1 RAW拍照数量
     *                   2 4k录像时长
     *                   3 云存储空间
     */
    private void toSingleBuyResourceBundle(int bundleType) {
        Intent intent = new Intent(mActivity, SingleBuyResourceBundleActivity.class);
        // The receiving activity gets the type under the "bundleType" extra key.
        intent.putExtra("bundleType", bundleType);
        startActivity(intent);
    }

    /**
     * 设置tab和ViewPager2
     */
    private void setupViewPager(List<ResourceBundle> resourceBundles) {
        resourceBundleDetailFragmentList = new ArrayList<>();
        for (ResourceBundle resourceBundle : resourceBundles) {
            ResourceBundleDetailFragment resourceBundleDetailFragment = new ResourceBundleDetailFragment();
            Bundle bundle = new Bundle();
            // Each page receives its bundle as JSON plus the member id and phone, under the keys
            // "resourceBundle", "memberId" and "memberTel".
            bundle.putString("resourceBundle", gson.toJson(resourceBundle));
            bundle.putInt("memberId", member.getId());
            bundle.putString("memberTel", member.getTel());
            resourceBundleDetailFragment.setArguments(bundle);
            resourceBundleDetailFragmentList.add(resourceBundleDetailFragment);
        }
        // Pages are attached only while the host is alive; the adapter is built on the host, which
        // the cast requires to be a FragmentActivity.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            buyResourceBundleAdapter = new BuyResourceBundleAdapter((FragmentActivity) mActivity, resourceBundleDetailFragmentList);
            tabInfo.setAdapter(buyResourceBundleAdapter);
            // Using the bundle count as the limit keeps every page created, e.g. five bundles keep
            // all five detail fragments alive while swiping.
            tabInfo.setOffscreenPageLimit(resourceBundles.size());
            // Tab titles are read by position from the same list the pages were built from, so tab
            // i always names page i.
            new TabLayoutMediator(tabTitle, tabInfo, (tab, position) -> tab.setText(resourceBundles.get(position).getName())).attach();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity context.
        mActivity = (Activity) context;
    }
}
