/*
 * Shows one screen, chosen by the global Config.CURRENT_TAG, which must be set before this
 * activity starts. Most recognised tags load a fragment into R.id.frame through loadHomeFragment.
 * "Qrcode" instead starts DisplayQrActivity, and an unrecognised tag leaves the frame empty.
 * loadHomeFragment posts the swap to a static Handler, tags the fragment with CURRENT_TAG and adds
 * it to the back stack. onBackPressed then finishes the activity once that stack is empty.
 */
package com.zaltevel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zaltevel.Fragment.BusinessDetailFragment;
import com.zaltevel.Fragment.DisplayQrFragment;
import com.zaltevel.Fragment.EditBusinessFragment;
import com.zaltevel.Fragment.EditprofileFragment;
import com.zaltevel.Fragment.EventDetailFragment;
import com.zaltevel.Fragment.SearchFragment;
import com.zaltevel.R;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Utility;

public class ItemActivity extends AppCompatActivity {
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that first
     * loads this class; runnables posted to it run later on that thread.
     */
    private static Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(ItemActivity.this);
                onBackPressed();
            }
        });

        // Tags are compared ignoring case, and both "eventsearch" and "businesssearch" open the
        // same SearchFragment.
        if (Config.CURRENT_TAG.equalsIgnoreCase("businessdetail")) {
            loadHomeFragment(new BusinessDetailFragment(), getSupportFragmentManager());
        } else if (Config.CURRENT_TAG.equalsIgnoreCase("eventdetail")) {
            loadHomeFragment(new EventDetailFragment(), getSupportFragmentManager());
        } else if (Config.CURRENT_TAG.equalsIgnoreCase("editbusiness")) {
            loadHomeFragment(new EditBusinessFragment(), getSupportFragmentManager());
        } else if (Config.CURRENT_TAG.equalsIgnoreCase("eventsearch")||Config.CURRENT_TAG.equalsIgnoreCase("businesssearch")) {
            loadHomeFragment(new SearchFragment(), getSupportFragmentManager());
        } else if (Config.CURRENT_TAG.equalsIgnoreCase("editprofile")) {
            loadHomeFragment(new EditprofileFragment(), getSupportFragmentManager());
        } else if (Config.CURRENT_TAG.equalsIgnoreCase("Qrcode")) {
            // This branch opens a separate activity and loads no fragment, so this activity stays
            // beneath it with an empty frame.
            Intent intent=new Intent(ItemActivity.this,DisplayQrActivity.class);
            startActivity(intent);
        } else if (Config.CURRENT_TAG.equalsIgnoreCase("Qrcodef")) {
            loadHomeFragment(new DisplayQrFragment(), getSupportFragmentManager());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed pops the top back-stack entry if there is one. Because each fragment
        // loaded here was added to that stack, popping the last one leaves zero entries, and the
        // activity is finished rather than showing an empty frame.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ItemActivity.this.finish();
        }
    }
    /**
     * Static so callers can pass any FragmentManager; the swap runs on a later Handler turn, not
     * inside the calling method.
     */
    public static void loadHomeFragment(final Fragment frag, final FragmentManager fragmentManager) {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = fragmentManager;
                Fragment fragment = frag;
                // Flushes transactions that were committed earlier, so the lookups below see the
                // fragment actually in the frame.
                fm.executePendingTransactions();
                Fragment fr = fragmentManager.findFragmentById(R.id.frame);
                // Only replace when the tagged fragment is not already the one shown
                if (fragmentManager.findFragmentByTag(Config.CURRENT_TAG) == null || fragmentManager.findFragmentByTag(Config.CURRENT_TAG) != fr) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Tagging with CURRENT_TAG is what lets the check above recognise a fragment
                    // that is already displayed.
                    fragmentTransaction.replace(R.id.frame, fragment, Config.CURRENT_TAG);
                    // A null back-stack name is enough here, because onBackPressed only counts
                    // entries.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        };
        mHandler.post(mPendingRunnable);
    }
}
