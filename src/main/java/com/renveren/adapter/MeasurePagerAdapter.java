/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of tab titles, both kept as
 * passed in; position i gives fragments[i] and titles[i].
 */
package com.renveren.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of fragments with their tab titles, in the given order. */
public class MeasurePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles;
    private final ArrayList<Fragment> fragments;

    public MeasurePagerAdapter(FragmentManager manager, ArrayList<String> titles, Context context, ArrayList<Fragment> fragments) {
        // With this behaviour only the shown page is resumed; the other pages stop at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments alone, so titles must hold at least as many entries for
        // getPageTitle to find one.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
