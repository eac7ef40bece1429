/*
 * Supplies pager fragments from a list and tab titles from a parallel array. The page count comes
 * from titles, so fragments must hold at least titles.length entries, each a Fragment, or getItem
 * fails for the missing positions.
 */
package com.telmeto.sevenMinutes.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList fragments;
    private String[] titles;

    public FragmentAdapter(FragmentManager fragmentManager, ArrayList fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
