/*
 * Creates a fresh fragment for a page whenever the pager asks for one; only getCount depends on
 * the tab count given at construction.
 */
package com.pellabex.iPhones.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellabex.iPhones.fragments.BalanceHistoryFragment;
import com.pellabex.iPhones.fragments.CustomPaymentRequestFragment;

/**
 * Pages of RequestActivity, in the order of its tabs: "Request" (CustomPaymentRequestFragment)
 * and "History" (BalanceHistoryFragment).
 */
public class RequestPagerAdapter extends FragmentStatePagerAdapter {
    private int tabCount;

    public RequestPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the history page, so a tab count above 2 would add more
        // history pages.
        if (position == 0) {
            return new CustomPaymentRequestFragment();
        }
        return new BalanceHistoryFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
