package com.lanvelor.recorder.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * One page per tab fragment, in the order given.
 */
public class HomePagerFragmentAdapter extends FragmentPagerAdapter {
    private final SupportFragment[] fragments;

    public HomePagerFragmentAdapter(FragmentManager fm, SupportFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
