/*
 * Supplies ViewPager pages, each a new ImageView filled from one URL in imagelink by
 * ImageManipulation.loadImage. The page count comes from the size passed to the constructor, not
 * from the list. destroyItem removes the same view that instantiateItem added.
 */
package com.zaltevel.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.zaltevel.R;
import com.zaltevel.Utils.ImageManipulation;

import java.util.List;

public class DetailPagerAdapter extends PagerAdapter {
    private Context context;
    private int[] images = new int[]{R.drawable.applogo, R.drawable.addimg, R.drawable.applogo};
    static RequestQueue mRequestQueue;
    List<String> imagelink;
    /**
     * getCount returns this value, so it must not exceed imagelink.size(); if it does,
     * instantiateItem throws IndexOutOfBoundsException for the extra pages.
     */
    int size;

    public DetailPagerAdapter(Context context, List<String> imagelink, int size) {
        this.context = context;
        this.imagelink = imagelink;
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ImageManipulation.loadImage(context, imagelink.get(position), imageView);
        // The pager matches a page to its view through isViewFromObject, and the key returned here
        // is the view itself, so the insert index doesn't affect that matching.
        container.addView(imageView,0);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView returned by instantiateItem for this position, so the cast
        // holds.
        container.removeView((ImageView)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view==o;
    }
}
