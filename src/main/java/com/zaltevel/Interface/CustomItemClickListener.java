package com.zaltevel.Interface;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
