package com.bratator.android.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bratator.android.app.fragment.ResourceBundleDetailFragment;

import java.util.List;

/**
 * 资源包页面适配器
 * One ViewPager2 page per resource bundle, each page the ResourceBundleDetailFragment at that position of the list given.
 * The list is not copied, so it must keep its size and order while the pager shows it.
 */
public class BuyResourceBundleAdapter extends FragmentStateAdapter {
    private final List<ResourceBundleDetailFragment> fragmentList;

    public BuyResourceBundleAdapter(@NonNull FragmentActivity fragmentActivity, List<ResourceBundleDetailFragment> fragmentList) {
        super(fragmentActivity);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no pages.
        return fragmentList != null ? fragmentList.size() : 0;
    }
}
