package com.bratator.android.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bratator.android.app.fragment.MemberTypeDetailFragment;

import java.util.List;

/**
 * 会员类型页面适配器
 * One ViewPager2 page per member type, each page the MemberTypeDetailFragment at that position of the list given.
 * The list is not copied, so it must keep its size and order while the pager shows it.
 */
public class BuyMemberAdapter extends FragmentStateAdapter {
    private final List<MemberTypeDetailFragment> fragmentList;

    public BuyMemberAdapter(@NonNull FragmentActivity fragmentActivity, List<MemberTypeDetailFragment> fragmentList) {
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
