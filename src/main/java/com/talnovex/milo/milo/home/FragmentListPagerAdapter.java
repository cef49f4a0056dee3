/*
 * Serves ViewPager pages from a list of fragments, with optional titles at matching positions.
 * Fragments come from the constructor or are appended later through addFragment. A null fragment
 * list passed in becomes an empty list, so counts start at 0.
 */
package com.talnovex.milo.milo.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    protected List<Fragment> fragments;
    protected List<String> titles;

    public FragmentListPagerAdapter(FragmentManager manager) {
        this(manager, null, null);
    }

    /**
     * When titles is given, it is indexed by the same position as fragments, so it needs at least
     * as many entries.
     */
    public FragmentListPagerAdapter(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
        super(manager);
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
        this.titles = titles;
    }

    public void addFragment(Fragment fragment) {
        // isEmpty means a null list, not a list with no entries. Both constructors set a non-null
        // list, so addFragment normally appends to the existing one.
        if (isEmpty()) {
            fragments = new ArrayList<>();
        }
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return isEmpty() ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : fragments.size();
    }

    public boolean isEmpty() {
        return fragments == null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is null when the adapter is built with the one-argument constructor: no titles.
        return titles == null ? super.getPageTitle(position) : titles.get(position);
    }

}
