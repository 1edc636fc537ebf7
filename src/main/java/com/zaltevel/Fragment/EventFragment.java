/*
 * Shows two event tabs, upcoming and past, over a ViewPager whose pages come from a PagerAdapter
 * built on the child fragment manager. Tabs and pager stay in step both ways: a page-change
 * listener moves the tab indicator, and selecting a tab moves the pager. While the view exists,
 * the activity's search icon is shown. Tapping it sets Config.CURRENT_TAG to "eventsearch" and
 * opens ItemActivity, and onDestroyView makes the icon invisible again.
 */
package com.zaltevel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Adapter.PagerAdapter;
import com.zaltevel.R;
import com.zaltevel.Utils.Config;

public class EventFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    TextView toolbar_title;
    ImageView toolbar_img;
    LinearLayout ll_toolbar_img;
    String status;
    Context context;

    private OnFragmentInteractionListener mListener;

    public EventFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event, container, false);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        ll_toolbar_img = (LinearLayout) getActivity().findViewById(R.id.ll_toolbar_search);
        toolbar_img = (ImageView) getActivity().findViewById(R.id.iv_toolbar_search);

        ll_toolbar_img.setVisibility(View.VISIBLE);
        ll_toolbar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is set before the activity is started, so it is already in place when
                // ItemActivity runs.
                Config.CURRENT_TAG = "eventsearch";
                getContext().startActivity(new Intent(getContext(), ItemActivity.class));
            }
        });
        tabLayout.addTab(tabLayout.newTab().setText("UpComing "));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // to the activity's.
        PagerAdapter adapter = new PagerAdapter
                (getChildFragmentManager());

        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // INVISIBLE keeps the icon's space in the toolbar, which GONE would give up.
        ll_toolbar_img.setVisibility(View.INVISIBLE);
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
