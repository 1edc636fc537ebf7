/*
 * Shows one business's details, fetched from the server for AppConstants.BUSINESS_ID: an image
 * pager, contact fields, social links, a chat button and a share button. onCreateView binds views
 * from this layout and from the host activity's toolbar, sets up the click handlers, then starts
 * getData. The handlers read fields (the three links and user_id) that only a successful getData
 * answer fills. getData and getshareBusiness each open a progress dialog, and every callback path
 * closes it, with JSON parse failures sent through onError. Network failures show a popup, while a
 * status other than "1" closes the dialog without a message.
 */
package com.zaltevel.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaltevel.Activity.ChatRoomActivity;
import com.zaltevel.Adapter.DetailPagerAdapter;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

public class BusinessDetailFragment extends Fragment {

    private BusinessDetailFragment.OnFragmentInteractionListener mListener;
    public ImageView iv_chat;
    TextView toolbar_title,tv_businessname,tv_business_phn,tv_businessadd,tv_ownername,tv_businessemail,tv_businessdes;
    View v;
    Toolbar toolbar;
    ViewPager viewpager;
    TabLayout tabLayout;
    public LinearLayout ll_share,ll_phn,ll_social;
    public ImageView iv_detaillogo,iv_fb,iv_wp,iv_insta,iv_share;
    /**
     * status is overwritten by the answer of each request, getData's and getshareBusiness's alike,
     * and is only read right after being set in the same callback.
     */
    String status,user_id,business_id,facebook="",instagram="",whatsapp="";
    String[] imagelink;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_business_detail, container, false);
        // toolbar and toolbar_title are looked up in the host activity, not in this fragment's
        // view, so they come from the activity's layout.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar_title=(TextView)getActivity().findViewById(R.id.toolbar_title_tv);
        viewpager=(ViewPager)view.findViewById(R.id.viewpager);
        tv_businessname=(TextView)view.findViewById(R.id.tv_businessname);
        tv_ownername=(TextView)view.findViewById(R.id.owner_name);
        tv_businessemail=(TextView)view.findViewById(R.id.tv_businessemail);
        tv_business_phn=(TextView)view.findViewById(R.id.tv_businessphn);
        tv_businessdes=(TextView)view.findViewById(R.id.tv_businessdes);
        tv_businessadd=(TextView)view.findViewById(R.id.tv_businessaddress);
        iv_detaillogo=(ImageView)view.findViewById(R.id.iv_detaillogo);
        iv_fb=(ImageView)view.findViewById(R.id.iv_fb);
        iv_insta=(ImageView)view.findViewById(R.id.iv_insta);
        iv_wp=(ImageView)view.findViewById(R.id.iv_wp);
        iv_chat=(ImageView)view.findViewById(R.id.iv_chat);
        ll_phn=(LinearLayout)view.findViewById(R.id.ll_phn);
        ll_social=(LinearLayout)view.findViewById(R.id.ll_social);
        v=view.findViewById(R.id.view);
        tabLayout=(TabLayout)view.findViewById(R.id.btab_layout);
        // With autoRefresh set to true, the TabLayout follows adapter changes on the ViewPager.
        // The tabs are rebuilt when getData later sets the pager adapter, so there is one tab per
        // image.
        tabLayout.setupWithViewPager(viewpager,true);
        // The social links row is shown only to a visitor. Every other role hides it.
        if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_VISITOR)!=true) {
            ll_social.setVisibility(View.GONE);
        } else {
            ll_social.setVisibility(View.VISIBLE);
        }
        // facebook, instagram, whatsapp and user_id are read by the click handlers below. They are
        // filled only when this request returns status "1"; the links start empty.
        getData();
        iv_share=(ImageView)view.findViewById(R.id.iv_pencil);
        // ll_share lives in the activity's toolbar, so the share button is shown through the
        // activity rather than this fragment's layout.
        ll_share=(LinearLayout) getActivity().findViewById(R.id.pencil);
        ll_share.setVisibility(View.VISIBLE);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link is fetched from the server on each tap rather than cached.
                getshareBusiness();
            }
        });
        // Each of the three social handlers works the same way. A non-empty link is opened with
        // ACTION_VIEW and CATEGORY_BROWSABLE, so the system picks an app able to open that URL. An
        // empty link shows an error popup instead.
        iv_fb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (facebook.equalsIgnoreCase("")!=true) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(facebook));
                    startActivity(i);
                } else {
                    // Both dialog callbacks are empty, so the popup only informs and closing it
                    // does nothing further.
                    SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "Facebook Link Not Available", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                }
            }
        });
        // Same pattern as the Facebook handler, using the whatsapp link.
        iv_wp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (whatsapp.equalsIgnoreCase("")!=true) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(whatsapp));
                    startActivity(i);
                } else {
                    SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "WhatsApp Link Not Available", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                }
            }
        });
        // Same pattern as the Facebook handler, using the instagram link.
        iv_insta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (instagram.equalsIgnoreCase("")!=true) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(instagram));
                    startActivity(i);
                } else {
                    SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "Instagram Link Not Available", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                }
            }
        });
        iv_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                // The chat id joins the business owner's user_id and the signed-in user's
                // "app_user" preference. For example, user_id "12" and app_user "40" give
                // "chat_12_40".
                intent.putExtra("CHAT_ID", "chat_" + user_id +  "_"+Preference.getString(getContext(), "app_user"));
                Log.e("CHAT_ID", "BUSINESS_ID"+ "chat_" + user_id +  "_"+Preference.getString(getContext(), "app_user"));
                // The name is read back from the screen, so it is whatever getData last displayed.
                intent.putExtra("NAME", tv_businessname.getText().toString());
                intent.putExtra("USER_ID", user_id);
                startActivity(intent);

            }
        });


        toolbar_title.setText("Business Detail");


        return view;
    }
    /**
     * Posts the business id to BUSINESS_DETAIL and fills the screen from the "business" and "data"
     * objects of the answer. The progress dialog opened here is closed on every outcome.
     */
    public void getData()
    {
        Utility.createProgressDialoge(getContext(),"Please wait");
        Map<String,String> form = new HashMap<>();
        // The business shown is chosen by the shared AppConstants.BUSINESS_ID value, not by a
        // fragment argument.
        form.put("business_id", AppConstants.BUSINESS_ID);
        ApiCall.volleyPostApi(getContext(), AppConstants.BUSINESS_DETAIL,form, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                JSONObject objUserData = null;
                JSONArray ids = null;

                try {
                    objUserData = new JSONObject(response);
                    // getString throws JSONException when "status" is missing, which lands in the
                    // catch below.
                    status = objUserData.getString("status");
                    Log.e("status",status);

                    if (status.equals("1"))
                    {
                        Utility.dissmisProgress();

                        // Each getString below also throws when its key is missing. One absent
                        // field therefore ends the update partway and shows "No Response from
                        // Server".
                        JSONObject jsonObject=objUserData.getJSONObject("business");
                        business_id=jsonObject.getString("business_id");
                        user_id=jsonObject.getString("user_id");
                        String company_name=jsonObject.getString("company_name");
                        String description=jsonObject.getString("description");
                        String logo_image=jsonObject.getString("logo_image");
                        // A JSON null link, which getString reads as "null", counts as no link.
                        facebook=jsonObject.isNull("facebook") ? "" : jsonObject.getString("facebook");
                        instagram=jsonObject.isNull("instagram") ? "" : jsonObject.getString("instagram");
                        whatsapp=jsonObject.isNull("whatsapp") ? "" : jsonObject.getString("whatsapp");
                        JSONObject data=objUserData.getJSONObject("data");
                        String ownername=data.getString("fname");
                        String address=data.getString("address");
                        String email=data.getString("email");
                        String phn_no=data.getString("phone_no");
                        // Every entry of "images" is turned into a string, one per pager page.
                        ids=jsonObject.getJSONArray("images");

                        List<String> list = new ArrayList<String>();
                        for(int i=0; i<ids.length(); i++)
                            list.add(ids.get(i).toString());
                        for(int j=0;j<list.size();j++){
                            Utility.log_api_response(list.get(j));
                        }
                       // The adapter gets the list and its length. Three images give three pages
                       // and, through the autoRefresh set up in onCreateView, three tabs.
                       DetailPagerAdapter adapter=new DetailPagerAdapter(getContext(),list,ids.length());
                       viewpager.setAdapter(adapter);
                        tv_businessname.setText(company_name);
                        tv_businessdes.setText(description);
                        tv_ownername.setText(ownername);
                        tv_businessadd.setText(address);
                        tv_businessemail.setText(email);
                        // Picasso shows the placeholder until the logo loads.
                        Picasso.with(getContext()).load(logo_image).placeholder(R.drawable.placeholderimage).into(iv_detaillogo);
                        // A JSON null phone number reads as the text "null", so that case hides
                        // the whole phone row. Any other value is shown as is.
                        if(phn_no.equalsIgnoreCase("null"))
                        {
                            ll_phn.setVisibility(View.GONE);
                        }
                        else {
                            tv_business_phn.setText(phn_no);
                        }
                    }
                    else
                    {
                        // A status other than "1" only closes the dialog; the screen keeps its
                        // empty fields and the links stay empty.
                        Utility.dissmisProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is shown like a server failure, and onError also closes the
                    // progress dialog.
                    onError(String.valueOf(e));
                }

            }

            @Override
            public void onError(String error) {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
                    @Override
                    public void setPositiveListner() {

                    }

                    @Override
                    public void setNegativeListner() {

                    }
                });


            }

            @Override
            public void noInternetConnection() {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(getContext(), NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
                    @Override
                    public void setPositiveListner() {

                    }

                    @Override
                    public void setNegativeListner() {

                    }
                });
            }
        });
    }

    /**
     * Fetches a share link from SHARE_BUSINESS with a GET request and no parameters, then hands it
     * to the system share sheet.
     */
    private void getshareBusiness() {
        Utility.createProgressDialoge(getContext(),"Please wait");
        ApiCall.volleyGetApi(getContext(), AppConstants.SHARE_BUSINESS, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                JSONObject objUserData = null;
                try {
                    objUserData = new JSONObject(response);
                    // Unlike getData, the status here is compared ignoring case.
                    status=objUserData.getString("status");
                    if (status.equalsIgnoreCase("1"))
                    {
                        Utility.dissmisProgress();
                        // "data" holds the link itself as a string.
                        String sharelink=objUserData.getString("data");
                        Intent shareIntent= new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                        //string variable having sharing content with link
                        shareIntent.putExtra(Intent.EXTRA_TEXT, sharelink);
                        // createChooser always shows the app picker, even when a default app for
                        // text is set.
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }
                 else
                {
                    Utility.dissmisProgress();
                }
                    } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String error) {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
                    @Override
                    public void setPositiveListner() {

                    }

                    @Override
                    public void setNegativeListner() {

                    }
                });


            }

            @Override
            public void noInternetConnection() {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(getContext(), NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
                    @Override
                    public void setPositiveListner() {

                    }

                    @Override
                    public void setNegativeListner() {

                    }
                });
            }
        });
    }
    /**
     * Declares the host callback type that the field mListener is typed as.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
