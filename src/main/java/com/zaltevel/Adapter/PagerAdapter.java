/*
 * Supplies the two pages of a ViewPager, upcoming events and past events, each as a new fragment
 * with the titles "UpComing" and "Past". Creating a page also writes its name into
 * Config.CURRENT_TAG.
 */
package com.zaltevel.Adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltevel.Fragment.PastEventFragment;
import com.zaltevel.Fragment.UpComingEventFragment;
import com.zaltevel.Utils.Config;

public class PagerAdapter extends FragmentPagerAdapter {

    int tabCount;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when a page's fragment is first built, so
        // CURRENT_TAG records the last page built, which need not be the one on screen.
        switch (position) {
            case 0:
                Config.CURRENT_TAG="upcoming";
                return new UpComingEventFragment();
            case 1:
                Config.CURRENT_TAG="past";
                return new PastEventFragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two cases in getItem and getPageTitle.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return "UpComing";
        else if (position == 1)
            return "Past";

        return null;
    }
}
