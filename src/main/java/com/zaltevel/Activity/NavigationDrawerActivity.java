/*
 * Runs the main screen: a navigation drawer whose items are shown or hidden by the user role kept
 * in preferences, and a frame whose fragment changes when an item is tapped. A tap sets the static
 * navItemIndex and Config.CURRENT_TAG. loadHomeFragment then checks the menu item, sets the title
 * and posts a replace transaction, which getHomeFragment fills by role and index. The index is
 * shared state: it picks the fragment, the checked menu position and the entry in activityTitles,
 * so all three must agree. The logout item instead asks for confirmation and posts a logout
 * request before the login screen opens. A static overload lets other code put a fragment in the
 * same frame with a back-stack entry.
 */
package com.zaltevel.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.Fragment.AboutUSFragment;
import com.zaltevel.Fragment.BusinessFragment;
import com.zaltevel.Fragment.ChatFragment;
import com.zaltevel.Fragment.ContactUsFragment;
import com.zaltevel.Fragment.CreateEventFragment;
import com.zaltevel.Fragment.EventFragment;
import com.zaltevel.Fragment.FavouriteFragment;
import com.zaltevel.Fragment.MyBusinessFragment;
import com.zaltevel.Fragment.MyEventFragment;
import com.zaltevel.Fragment.ProfileFragment;
import com.zaltevel.Fragment.QrcodeFragment;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.PermissionCheck;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

public class NavigationDrawerActivity extends AppCompatActivity {
    /**
     * Screen number of the current drawer choice, from 0 (event list) to 10 (profile). One number
     * means the same screen for every role in getHomeFragment. Because it is static, it is shared
     * by every instance and keeps its value when the activity is recreated within the same
     * process.
     */
    public static int navItemIndex = 0;
    AlertDialog.Builder builder;

    // toolbar titles
    private String[] activityTitles;

    // flag to load home fragment when user presses back key
    private boolean shouldLoadHomeFragOnBackPress = true;
    /**
     * Static Handler used by both loadHomeFragment methods. Posting a swap to it delays the
     * fragment change until the current message has finished, so work queued right after the post,
     * such as closing the drawer, starts first.
     */
    private static Handler mHandler = new Handler();
    private Toolbar toolbar;
    private TextView toolbar_title_tv;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private View navHeader;
    private ImageView imgNavHeaderBg, imgProfile;
    TextView tv_nav_name, tv_nav_mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        // The toolbar must be set as the support action bar before setToolbarTitle runs, because
        // that method calls getSupportActionBar() and uses its result.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The role read here is kept in a static field. The menu branches below, getHomeFragment
        // and the drawer listener all read it again, so it must be set before any of them runs.
        AppConstants.TAG_SELECTED_USER=Preference.getString(NavigationDrawerActivity.this,"selected user");

        PermissionCheck.readAndWriteExternalStorage(NavigationDrawerActivity.this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        toolbar_title_tv = (TextView)findViewById(R.id.toolbar_title_tv);

        // load toolbar titles from string resources
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_event_titles);

        // Event organizers see the event list, event creation and the business list. Their own
        // business, chat, QR, favourites and my-event items are hidden. A role that matches none
        // of the three branches leaves every item as the menu layout defines it.
        if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_EVENT_ORGANIZER)) {

            navigationView.getMenu().findItem(R.id.nav_showevent).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_createevent).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_showbusiness).setVisible(true);

            navigationView.getMenu().findItem(R.id.nav_mybusiness).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_chat).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_qrcode).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_favourite).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_myevent).setVisible(false);

        }
        else if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_BUSINESS_OWNER)) {

            // Business owners get every item except event creation, QR scanning and favourites.
            navigationView.getMenu().findItem(R.id.nav_showevent).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_createevent).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_showbusiness).setVisible(true);

            navigationView.getMenu().findItem(R.id.nav_mybusiness).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_chat).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_myevent).setVisible(true);

            navigationView.getMenu().findItem(R.id.nav_qrcode).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_favourite).setVisible(false);


        }
        else if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_VISITOR)) {
            // Visitors get QR scanning, favourites and chat, but not event creation, their own
            // business or my-event.
            navigationView.getMenu().findItem(R.id.nav_showevent).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_createevent).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_showbusiness).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_mybusiness).setVisible(false);

            navigationView.getMenu().findItem(R.id.nav_chat).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_myevent).setVisible(false);

            navigationView.getMenu().findItem(R.id.nav_qrcode).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_favourite).setVisible(true);
        }

        loadNavHeader();

        // initializing navigation menu
        setUpNavigationView();

        // The event list is loaded only on a fresh start. After recreation the FragmentManager
        // restores the fragment that was already in the frame, and the static navItemIndex keeps
        // its last value.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            Config.CURRENT_TAG = "showevent";
            loadHomeFragment();
        }
    }

    private void loadNavHeader() {
    }

    /***
     * Perform initial actions according to
     * which nav menu item was clicked
     */
    private void loadHomeFragment() {
        // selecting appropriate nav menu item
        selectNavMenu();

        // set toolbar title
        setToolbarTitle();

        // if user select the current navigation menu again, don't do anything
        // just close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(Config.CURRENT_TAG) != null) {
            // A fragment with the current tag already exists, so the user has picked the screen
            // already shown and nothing is replaced. The logout item also ends here, because it
            // leaves the tag unchanged.
            drawer.closeDrawers();
            return;
        }

        // the fragment is loaded through the handler with a cross fade effect
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                Fragment fragment = getHomeFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // The fragment from getHomeFragment and this tag both come from the static fields
                // as they stand when the runnable runs, not when it was posted. If a second tap
                // happens before the runnable runs, that tap decides both.
                fragmentTransaction.replace(R.id.frame, fragment, Config.CURRENT_TAG);
                // commitAllowingStateLoss lets the delayed swap go through even if the activity
                // has saved its state in the meantime, instead of throwing. A swap made that way
                // is not kept in the saved state.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

        // Posting puts the transaction on a later pass of the message loop, so the drawer close
        // and the menu refresh below start first.
        mHandler.post(mPendingRunnable);


        //Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    /***
     * Returns respected fragment that user
     * selected from navigation menu
     */
    private Fragment getHomeFragment() {

        // Maps the role and navItemIndex to a new fragment instance. Each role lists only the
        // numbers that its visible items set; any other number falls to the default event list.
        // For example, a business owner who taps my business sets index 3 and gets a
        // MyBusinessFragment here, while index 5 for an organizer gives the event list.
        if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_EVENT_ORGANIZER)) {
            switch (navItemIndex) {


                case 0:
                    // home
                    EventFragment eventFragment = new EventFragment();
                    return eventFragment;
                case 1:
                    // create

                    CreateEventFragment createEventFragment = new CreateEventFragment();
                    return createEventFragment;
                case 2:
                    // show business

                    BusinessFragment businessFragment = new BusinessFragment();
                    return businessFragment;


                case 8:
                    // contactus
                    ContactUsFragment contactfragment = new ContactUsFragment();
                    return contactfragment;
                case 9:
                    // about us
                    AboutUSFragment aboutUSFragment = new AboutUSFragment();
                    return aboutUSFragment;

                case 10:
                    // profile
                    ProfileFragment profileFragment = new ProfileFragment();
                    return profileFragment;


                default:
                    return new EventFragment();
            }

        } else if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_BUSINESS_OWNER)) {
            switch (navItemIndex) {


                case 0:
                    // home
                    EventFragment eventFragment = new EventFragment();
                    return eventFragment;

                case 2:
                    // show business

                    BusinessFragment businessFragment = new BusinessFragment();
                    return businessFragment;

                case 3:
                    // mybusiness
                    MyBusinessFragment myBusinessFragment = new MyBusinessFragment();
                    return myBusinessFragment;

                case 4:
                    // myevent
                    MyEventFragment myEventFragment = new MyEventFragment();
                    return myEventFragment;

                case 7:
                    // chat
                    ChatFragment chatFragment = new ChatFragment();
                    return chatFragment;


                case 8:
                    // contactus
                    ContactUsFragment contactfragment = new ContactUsFragment();
                    return contactfragment;
                case 9:
                    // about us
                    AboutUSFragment aboutUSFragment = new AboutUSFragment();
                    return aboutUSFragment;

                case 10:
                    // profile
                    ProfileFragment profileFragment = new ProfileFragment();
                    return profileFragment;


                default:
                    return new EventFragment();
            }

        }
        else {

            // Visitors, and any role value that matches neither branch above, get this mapping.
            switch (navItemIndex) {

                case 0:
                    // home
                    EventFragment eventFragment = new EventFragment();
                    return eventFragment;

                case 2:
                    // show business

                    BusinessFragment businessFragment = new BusinessFragment();
                    return businessFragment;

                case 5:
                    // qrcode

                    QrcodeFragment qrcodeFragment = new QrcodeFragment();
                    return qrcodeFragment;

                case 6:
                    // favourite
                    FavouriteFragment favouriteFragment = new FavouriteFragment();
                    return favouriteFragment;

                case 7:
                    // chat
                    ChatFragment chatFragment = new ChatFragment();
                    return chatFragment;

                case 8:
                    // contactus
                    ContactUsFragment contactfragment = new ContactUsFragment();
                    return contactfragment;
                case 9:
                    // about us
                    AboutUSFragment aboutUSFragment = new AboutUSFragment();
                    return aboutUSFragment;
                case 10:
                    // profile
                    ProfileFragment profileFragment = new ProfileFragment();
                    return profileFragment;


                default:
                    return new EventFragment();
            }

        }
    }



    private void setToolbarTitle() {
        // activityTitles must hold at least navItemIndex + 1 entries, which is eleven for profile
        // at index 10, or the lookup throws ArrayIndexOutOfBoundsException. The same text goes to
        // the action bar title and to the custom title view.
        getSupportActionBar().setTitle(activityTitles[navItemIndex]);
        toolbar_title_tv.setText(activityTitles[navItemIndex]);
    }

    private void selectNavMenu() {
        // Checks the item by menu position, not by id. getItem counts hidden items too, so the
        // item at position navItemIndex must be the one that sets that index.
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    /**
     * Wires up the drawer. The item listener records the tapped screen and reloads the frame, and
     * the toggle links the toolbar's drawer button to the DrawerLayout.
     */
    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Each role's switch handles only the ids its visible items can send. For example,
                // a visitor tapping the QR item sets index 5 and tag "qrcode", and getHomeFragment
                // then returns a QrcodeFragment under title activityTitles[5].
                if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_EVENT_ORGANIZER)) {

                    switch (menuItem.getItemId()) {
                        case R.id.nav_showevent:
                            navItemIndex = 0;
                            Config.CURRENT_TAG = "showevent";
                            break;

                        case R.id.nav_createevent:
                            navItemIndex = 1;
                            Config.CURRENT_TAG = "createevent";
                            break;
                        case R.id.nav_showbusiness:
                            navItemIndex = 2;
                            Config.CURRENT_TAG = "showbusiness";

                            break;




                        case R.id.nav_contactus:
                            navItemIndex = 8;
                            Config.CURRENT_TAG = "contatctus";

                            break;

                        case R.id.nav_about:
                            navItemIndex = 9;
                            Config.CURRENT_TAG = "about us";

                            break;

                        case R.id.nav_profile:
                            navItemIndex = 10;
                            Config.CURRENT_TAG = "profile";

                            break;


                        // Logout leaves navItemIndex and CURRENT_TAG as they were. The
                        // loadHomeFragment call after the switch therefore only closes the drawer
                        // while the confirmation dialog opens.
                        case R.id.nav_logout:

                            logout();
                            break;


                        default:
                            // An organizer id that is not listed resets only the index.
                            // CURRENT_TAG keeps its previous value.
                            navItemIndex = 0;

                    }


                }
                else if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_BUSINESS_OWNER)) {

                    switch (menuItem.getItemId()) {

                        case R.id.nav_showevent:
                            navItemIndex = 0;
                            Config.CURRENT_TAG = "showevent";
                            break;


                        case R.id.nav_showbusiness:
                            navItemIndex = 2;
                            Config.CURRENT_TAG = "showbusiness";

                            break;
                        case R.id.nav_mybusiness:
                            navItemIndex = 3;
                            Config.CURRENT_TAG = "mybusiness";

                            break;

                        case R.id.nav_myevent:
                            navItemIndex = 4;
                            Config.CURRENT_TAG = "myevent";

                            break;

                        case R.id.nav_chat:
                            navItemIndex = 7;
                            Config.CURRENT_TAG = "chat";
                            break;


                        case R.id.nav_contactus:
                            navItemIndex = 8;
                            Config.CURRENT_TAG = "contatctus";

                            break;

                        case R.id.nav_about:
                            navItemIndex = 9;
                            Config.CURRENT_TAG = "about us";

                            break;

                        case R.id.nav_profile:
                            navItemIndex = 10;
                            Config.CURRENT_TAG = "profile";

                            break;


                        case R.id.nav_logout:

                            logout();
                            break;


                        default:
                            navItemIndex = 0;
                            break;

                    }


                }
                else if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_VISITOR)) {

                    switch (menuItem.getItemId()) {

                        case R.id.nav_showevent:
                            navItemIndex = 0;
                            Config.CURRENT_TAG = "showevent";
                            break;


                        case R.id.nav_showbusiness:
                            navItemIndex = 2;
                            Config.CURRENT_TAG = "showbusiness";

                            break;

                        case R.id.nav_qrcode:
                            navItemIndex = 5;
                            Config.CURRENT_TAG = "qrcode";

                            break;

                        case R.id.nav_favourite:
                            navItemIndex = 6;
                            Config.CURRENT_TAG = "favourie";

                            break;

                        case R.id.nav_chat:
                            navItemIndex = 7;
                            Config.CURRENT_TAG = "chat";
                            break;


                        case R.id.nav_contactus:
                            navItemIndex = 8;
                            Config.CURRENT_TAG = "contatctus";

                            break;

                        case R.id.nav_about:
                            navItemIndex = 9;
                            Config.CURRENT_TAG = "about us";

                            break;

                        case R.id.nav_profile:
                            navItemIndex = 10;
                            Config.CURRENT_TAG = "profile";

                            break;


                        case R.id.nav_logout:

                            logout();
                            break;


                        default:
                            navItemIndex = 0;
                            break;

                    }


                }
                // Hides the soft keyboard on every tap, before any fragment swap is posted.
                Utility.hideKeyboard(NavigationDrawerActivity.this);



                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                // Whatever its earlier state, the tapped item ends checked.
                menuItem.setChecked(true);


                // Runs for every id, logout included. Only the reselect check inside decides
                // whether the frame changes.
                loadHomeFragment();

                // Returning true tells NavigationView that the tap was handled, so it shows the
                // item as selected.
                return true;
            }
        });


        // Besides moving the drawer-button icon, this toggle hides the keyboard whenever the
        // drawer finishes opening.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // hide the keyboard once the drawer opens
                super.onDrawerOpened(drawerView);
                Utility.hideKeyboard(NavigationDrawerActivity.this);
            }
        };

//        Set the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

//        calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();

    }

    private void logout() {
        // Because the dialog is built with setCancelable(false), neither back nor a tap outside
        // closes it. Only Yes, which calls LogoutApi, or No, which cancels the dialog, ends it.
        builder = new AlertDialog.Builder(NavigationDrawerActivity.this);
        builder.setMessage("Are you sure you want to logout ?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        LogoutApi();


                    }
                })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Sultani makutano");
        alertDialog.show();

    }

    private void LogoutApi() {


        // Shows a progress dialog, then posts the stored user id to the logout endpoint. Each of
        // the three callbacks closes that dialog before it shows anything else.
        Utility.createProgressDialoge(NavigationDrawerActivity.this, "Please wait");
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", Preference.getString(getApplicationContext(), "app_user"));

        ApiCall.volleyPostApi(NavigationDrawerActivity.this, AppConstants.LOGOUT, jsonParams, new ApiCallBackListner() {

            @Override
            public void onResponse(String result) {

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Throws JSONException if "status" is missing, which ends in the catch block
                    // and its failure popup.
                    String MSG = jsonObject.getString("status");


                    Utility.dissmisProgress();
                    // Only a status of "1" counts as success. Any other value gets an error popup,
                    // and the user stays logged in on this screen.
                    if (MSG.equalsIgnoreCase("1")) {



                        // The stored user id is cleared before the login screen opens.
                        Preference.setString(getApplicationContext(), "app_user", "");

                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // finish() removes this screen from the task, so pressing back on the
                        // login screen does not return here.
                        finish();


                    } else {
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(NavigationDrawerActivity.this, ERROR_TYPE, "Logout failed.", new DialogCallBackListner() {

                            @Override
                            public void setNegativeListner() {
                            }

                            @Override
                            public void setPositiveListner() {
                            }
                        });


                    }


                } catch (JSONException e) {
                    // onError closes the progress dialog and shows the failure popup.
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String errorCode) {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(NavigationDrawerActivity.this, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {

                    @Override
                    public void setNegativeListner() {
                    }

                    @Override
                    public void setPositiveListner() {
                    }
                });
            }

            @Override
            public void noInternetConnection() {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(NavigationDrawerActivity.this, NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {

                    @Override
                    public void setNegativeListner() {
                    }

                    @Override
                    public void setPositiveListner() {
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it returns from any other screen to the
        // event list; for example, on profile (index 10) it sets index 0 and tag "showevent" and
        // reloads. Only from the event list does it reach the default handling, which pops a
        // back-stack entry if there is one and otherwise leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }

        // This code loads home fragment when back key is pressed
        // when user is in other fragment than home
        if (shouldLoadHomeFragOnBackPress) {
            // checking if user is on other navigation menu
            // rather than home
            if (navItemIndex != 0) {
                navItemIndex = 0;
                Config.CURRENT_TAG = "showevent";
                loadHomeFragment();
                return;
            }
        }

        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();


        return super.onOptionsItemSelected(item);
    }




    /**
     * Lets other screens place frag in the same frame under Config.CURRENT_TAG, with a back-stack
     * entry so that back returns to the previous screen. Callers must set CURRENT_TAG first. It is
     * read when the posted runnable runs, not when this method is called.
     */
    public static void loadHomeFragment(final Fragment frag, final FragmentManager fragmentManager) {

        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments

                Fragment fragment = frag;
                // Runs any queued transactions first, so findFragmentById sees the fragment that
                // is actually in the frame and not one about to be replaced.
                fragmentManager.executePendingTransactions();


                Fragment currentFrag = fragmentManager.findFragmentById(R.id.frame);
                if (fragmentManager.findFragmentByTag(Config.CURRENT_TAG) != null) {

                    // Skips only when the fragment with the current tag is the one shown in the
                    // frame. A fragment with that tag that is held elsewhere, such as on the back
                    // stack, does not stop the replace.
                    if (fragmentManager.findFragmentByTag(Config.CURRENT_TAG) == currentFrag) {
                        return;
                    }

                }

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.frame, fragment, Config.CURRENT_TAG);
                // The null name means this entry can be popped only in order, not by name.
                fragmentTransaction.addToBackStack(null);
                // Unlike the instance method, this uses plain commit(), which throws if it runs
                // after the activity has saved its state.
                fragmentTransaction.commit();
            }
        };

        mHandler.post(mPendingRunnable);
    }



}
