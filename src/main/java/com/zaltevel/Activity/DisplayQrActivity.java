package com.zaltevel.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaltevel.Fragment.DisplayQrFragment;
import com.zaltevel.R;

/**
 * Shows the business's QR code on a screen of its own.
 */
public class DisplayQrActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_activity);
        ItemActivity.loadHomeFragment(new DisplayQrFragment(), getSupportFragmentManager());
    }
}
