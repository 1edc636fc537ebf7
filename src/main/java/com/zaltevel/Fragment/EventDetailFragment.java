/*
 * Shows one event's details. onCreateView binds views from its own layout and from the host
 * activity's toolbar, picks which controls the stored user type sees, wires the click handlers and
 * then calls getData. getData posts AppConstants.EVENT_ID to EVENT_DETAIL and fills the texts, the
 * image pager and the horizontal business list from the response. The apply button posts the event
 * and the stored business id to SELECT_EVENT, and the activity's pencil view fetches text from
 * SHARE_EVENT and opens a share chooser. Each network call opens a progress dialog, and every
 * branch of its callbacks dismisses it.
 */
package com.zaltevel.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.zaltevel.Adapter.BusinessHorizontalAdapter;
import com.zaltevel.Adapter.DetailPagerAdapter;
import com.zaltevel.Bean.BusinessHorizontalModel;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.ImageManipulation;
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
import static cn.pedant.SweetAlert.SweetAlertDialog.SUCCESS_TYPE;

public class EventDetailFragment extends Fragment {

    TextView tv_eventname, tv_eventadd, tv_eventdes, tv_eventstarttime, tv_eventendtime, tv_eventstartdate, tv_event_enddate, tv_organizername, tv_detail_phn, tv_noofbusiness;
    public ImageView iv_eventdetail, iv_pencil;
    Button btn_eventapply;
    RecyclerView rv_BusinessList;
    /**
     * status holds the last status string read by getData or getshareEvent; applyEvent reads its
     * status into a local variable instead.
     */
    String status, user_id,whatsapp="",facebook="",instagram="";
    ImageView iv_wp, iv_chat, iv_fb, iv_insta;
    String[] imagelink;
    ViewPager viewpager, viewpager1;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created once in onCreateView and appended to by getData's business loop, which builds a new
     * adapter over it on each successful response.
     */
    List<BusinessHorizontalModel> businessHorizontalModelList;
    BusinessHorizontalAdapter businessHorizontalAdapter;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * ll_pencil is found in the host activity's layout, not in this fragment's view, so the share
     * listener set here replaces any listener already on that shared view.
     */
    LinearLayout ll_pencil,bsimg,ll_social;
    // QR code encoder object
    QRGEncoder qrgEncoder;
    Bitmap bitmap;
    LinearLayout ll_phn;
    String savePath = Environment.getExternalStorageDirectory().getPath()
            + "/QRCode/";
    String TAG = "GenerateQRCode";

    private OnFragmentInteractionListener mListener;

    public EventDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_detail, container, false);
        TabLayout tabLayout;
        // toolbar and toolbar_title come from getActivity(), so the host activity's layout must
        // contain these ids before this view is created.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        iv_pencil = (ImageView) view.findViewById(R.id.iv_pencil);
        bsimg=(LinearLayout)view.findViewById(R.id.bsimg);
        ll_pencil = (LinearLayout) getActivity().findViewById(R.id.pencil);
        btn_eventapply = (Button) view.findViewById(R.id.btn_applyevent);
        tv_eventname = (TextView) view.findViewById(R.id.tv_eventname);
        tv_eventadd = (TextView) view.findViewById(R.id.tv_address);
        tv_eventdes = (TextView) view.findViewById(R.id.tv_detaildes);
        tv_organizername = (TextView) view.findViewById(R.id.organizer_name);
        tv_eventstartdate = (TextView) view.findViewById(R.id.tv_startdate);
        tv_event_enddate = (TextView) view.findViewById(R.id.tv_enddate);
        tv_eventstarttime = (TextView) view.findViewById(R.id.tv_starttime);
        tv_eventendtime = (TextView) view.findViewById(R.id.tv_endtime); ll_phn = (LinearLayout) view.findViewById(R.id.ll_phn);
        tv_detail_phn = (TextView) view.findViewById(R.id.tv_detail_phn);
        tv_noofbusiness = (TextView) view.findViewById(R.id.tv_noofbusiness);
        iv_eventdetail = (ImageView) view.findViewById(R.id.iv_eventdetaillogo);
        rv_BusinessList = (RecyclerView) view.findViewById(R.id.category_list);
        ll_social = (LinearLayout) view.findViewById(R.id.ll_social);
        iv_fb = (ImageView) view.findViewById(R.id.iv_fb);
        iv_insta = (ImageView) view.findViewById(R.id.iv_insta);
        iv_wp = (ImageView) view.findViewById(R.id.iv_wp);
        iv_chat = (ImageView) view.findViewById(R.id.iv_chat);


        // With autoRefresh set to true the tab strip follows the pager's adapter, so the tabs act
        // as page dots for the images that getData attaches later.
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewpager, true);

        businessHorizontalModelList = new ArrayList<>();
        // The list scrolls sideways; setHasFixedSize tells RecyclerView that adding items does not
        // change the size of the view itself.
        rv_BusinessList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_BusinessList.setLayoutManager(layoutManager);
        // The social row is shown only when the stored "selected user" is an event organizer or a
        // visitor; any other value hides it.
        if (Preference.getString(getContext(), "selected user").equalsIgnoreCase(AppConstants.TAG_EVENT_ORGANIZER)||Preference.getString(getContext(), "selected user").equalsIgnoreCase(AppConstants.TAG_VISITOR)) {
            ll_social.setVisibility(View.VISIBLE);
        }else {
            ll_social.setVisibility(View.GONE);
        }
        // The facebook, whatsapp and instagram fields start empty and are assigned only in
        // getData's status "1" branch, so the click handlers below read whatever that response
        // supplied.
        getData();
        // An ACTION_VIEW intent with CATEGORY_BROWSABLE hands the stored link to whichever app
        // claims it, such as a browser. An empty link shows an error popup instead, and that
        // popup's buttons do nothing.
        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!facebook.equalsIgnoreCase("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(facebook));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // A link without a scheme, for example, has no app to open it.
                        Utility.toast(getActivity(), "No app can open this link");
                    }
                }
                else {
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
        // Same flow as the Facebook icon, using the whatsapp link and its own error text.
        iv_wp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!whatsapp.equalsIgnoreCase("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(whatsapp));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // A link without a scheme, for example, has no app to open it.
                        Utility.toast(getActivity(), "No app can open this link");
                    }
                }
                else {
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
        // Same flow again for the instagram link.
        iv_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!instagram.equalsIgnoreCase("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(instagram));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // A link without a scheme, for example, has no app to open it.
                        Utility.toast(getActivity(), "No app can open this link");
                    }
                }
                else {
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
            public void onClick(View v) {
                // The chat icon has no action of its own; each tap only shows this error popup.
                SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "Option Not Available", new DialogCallBackListner() {
                    @Override
                    public void setPositiveListner() {

                    }

                    @Override
                    public void setNegativeListner() {

                    }
                });

            }
        });
        // The stored user type is copied into the static AppConstants.TAG_SELECTED_USER, which
        // getData reads on any later call.
        AppConstants.TAG_SELECTED_USER = Preference.getString(getContext(), "selected user");

        // The apply button shows only for a business owner whose Config.SELECTED_PAGE is
        // "upcoming". Both comparisons ignore case, so "Upcoming" also matches.
        if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_BUSINESS_OWNER)&& Config.SELECTED_PAGE.equalsIgnoreCase("upcoming")) {
            btn_eventapply.setVisibility(View.VISIBLE);


        } else {
            btn_eventapply.setVisibility(View.GONE);
        }

        btn_eventapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyEvent();
            }
        });
        // Made visible here; nothing in this fragment hides it again.
        ll_pencil.setVisibility(View.VISIBLE);
        ll_pencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getshareEvent();
            }
        });
        toolbar_title.setText("Event Detail");
        return view;
    }

    /**
     * Sends a GET to AppConstants.SHARE_EVENT with no parameters. On status "1" the response's
     * "data" string becomes the text of an ACTION_SEND intent. Any other status only closes the
     * progress dialog and shows no message.
     */
    private void getshareEvent() {
        Utility.createProgressDialoge(getContext(), "Please wait");

        ApiCall.volleyGetApi(getContext(), AppConstants.SHARE_EVENT, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);

                    status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();
                        String data = jsonObject.getString("data");
                        // createChooser shows the app picker on every share, even when the user
                        // has set a default target for plain text.
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                        share.putExtra(Intent.EXTRA_TEXT, data);
                        startActivity(Intent.createChooser(share, "Share via"));

                    } else {
                        Utility.dissmisProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Routing a parse failure through onError closes the progress dialog and shows
                    // the same popup as a failed request.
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
     * Posts the current event id and the business id stored in preferences to SELECT_EVENT. The
     * popup shows the server's "msg" for either status, and only the status "1" popup acts when
     * confirmed.
     */
    private void applyEvent() {

        Utility.createProgressDialoge(getContext(), "Please wait");

        Map<String, String> params = new HashMap<>();
        params.put("event_id", AppConstants.EVENT_ID);
        params.put("business_id", Preference.getString(getContext(), "businessid"));


        ApiCall.volleyPostApi(getContext(), AppConstants.SELECT_EVENT, params, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    Log.e("status", status);
                    if (status.equalsIgnoreCase("1")) {

                        Utility.dissmisProgress();
                        String msg = jsonObject.getString("msg");

                        SweetAlertDialog.sweetPopup(getContext(), SUCCESS_TYPE, msg, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {
                                // CURRENT_TAG is set before onBackPressed, so the new value is
                                // already in place when the back navigation runs.
                                Config.CURRENT_TAG = "showevent";
                                getActivity().onBackPressed();
                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });

                    } else {
                        Utility.dissmisProgress();
                        // getString throws if "msg" is missing, which sends the response to
                        // onError instead of showing a popup.
                        String msg = jsonObject.getString("msg");

                        SweetAlertDialog.sweetPopup(getContext(), SUCCESS_TYPE, msg, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {

                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
                // Runs after either branch and after a JSON error, so every response body is
                // logged once it is parsed or has failed to parse.
                Log.e("response", response.toString());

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
     * Posts event_id, plus business_id when the selected user is a business owner, to
     * EVENT_DETAIL. On status "1" it fills the text views from "data", builds the image pager from
     * data.images and appends one model per entry of the top-level "business" array. A missing
     * required key throws JSONException and goes to onError, and any views set before that key was
     * read keep their new values.
     */
    public void getData() {
        Utility.createProgressDialoge(getContext(), "Please wait");
        Map<String, String> params = new HashMap<>();

        params.put("event_id", AppConstants.EVENT_ID);

        if (AppConstants.TAG_SELECTED_USER.equalsIgnoreCase(AppConstants.TAG_BUSINESS_OWNER)) {
            params.put("business_id", Preference.getString(getContext(), "businessid"));
        }
        ApiCall.volleyPostApi(getContext(), AppConstants.EVENT_DETAIL, params, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);

                    status = jsonObject.getString("status");
                    Log.e("status", status);
                    // optString returns "" for an absent key, so a missing count never throws. It
                    // only leaves tv_noofbusiness empty and bsimg visible, because "" is not "0".
                    String business_count = jsonObject.optString("business_count");
                    if (status.equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // These two reads keep no value; getString throws if either key is
                        // missing, which sends the whole response to onError.
                        jsonObject1.getString("event_id");
                        jsonObject1.getString("user_id");
                        String event_name = jsonObject1.getString("event_name");
                        String description = jsonObject1.getString("description");
                        String event_organizar_name = jsonObject1.getString("event_organizar_name");
                        String start_date = jsonObject1.getString("start_date");
                        String end_date = jsonObject1.getString("end_date");
                        String start_time = jsonObject1.getString("start_time");
                        String end_time = jsonObject1.getString("end_time");
                        String address = jsonObject1.getString("address");
                        String phone_number = jsonObject1.getString("phone_number");
                        String logo_image = jsonObject1.getString("logo_image");
                         // org.json's getString turns a JSON null into the text "null", so a null
                         // link is read as "" here, which the handlers report as no link.
                         facebook = jsonObject1.isNull("facebook") ? "" : jsonObject1.getString("facebook");
                         instagram = jsonObject1.isNull("instagram") ? "" : jsonObject1.getString("instagram");
                         whatsapp = jsonObject1.isNull("whatsapp") ? "" : jsonObject1.getString("whatsapp");

                        tv_eventname.setText(event_name);
                        tv_eventdes.setText(description);
                        tv_eventstartdate.setText(start_date);
                        tv_event_enddate.setText(end_date);
                        tv_eventstarttime.setText(start_time);
                        tv_eventendtime.setText(end_time);
                        tv_organizername.setText(event_organizar_name);
                        ImageManipulation.loadImage(getContext(), logo_image, iv_eventdetail);
                        tv_eventadd.setText(address);
                        // Only a count of exactly "0" hides bsimg. Nothing here shows it again,
                        // and a count such as "00" leaves it visible.
                        if (business_count.equalsIgnoreCase("0")) {
                            bsimg.setVisibility(View.GONE);
                        }
                        // A JSON null phone arrives as the text "null" and hides the whole phone
                        // row. Any other value, including "", is set as the text.
                        if (phone_number.equalsIgnoreCase("null")) {
                            ll_phn.setVisibility(View.GONE);
                        }
                        else {
                            tv_detail_phn.setText(phone_number);
                        }
                        tv_noofbusiness.setText(business_count);
                        JSONArray jsonArray = jsonObject1.getJSONArray("images");
                        List<String> imageList = new ArrayList<>();
                        // Each image entry is stored as its string form, whatever its JSON type,
                        // and logged one by one.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            imageList.add(jsonArray.get(j).toString());

                            Utility.log_api_response(imageList.get(j));
                        }
                        // The list and its length come from the same array, so the count passed to
                        // the adapter always matches the list size.
                        DetailPagerAdapter detailPagerAdapter = new DetailPagerAdapter(getContext(), imageList, jsonArray.length());
                        viewpager.setAdapter(detailPagerAdapter);
                        JSONObject object = null;
                        // "business" is read from the top-level response, not from "data", and
                        // getString throws here if the array is absent.
                        JSONArray array = jsonObject.getJSONArray("business");

                        // Each array item wraps its fields in a nested object of the same name,
                        // shaped as
                        // {"business":{"business_id":…,"logo_image":…,"company_name":…}}.
                        for (int k = 0; k < array.length(); k++) {
                            object = array.getJSONObject(k);
                            object = object.getJSONObject("business");
                            String business_id = object.getString("business_id");
                            String logo_image1 = object.getString("logo_image");
                            String company_name = object.getString("company_name");
                            // The list created in onCreateView is never cleared, so each
                            // successful call adds its businesses after whatever the list already
                            // holds.
                            businessHorizontalModelList.add(new BusinessHorizontalModel(company_name, business_id, logo_image1));

                        }
                        // A fresh adapter is built over the shared list each time, and setAdapter
                        // makes the RecyclerView draw the list's current contents.
                        businessHorizontalAdapter = new BusinessHorizontalAdapter(getContext(), businessHorizontalModelList);
                        businessHorizontalAdapter.notifyDataSetChanged();
                        rv_BusinessList.setAdapter(businessHorizontalAdapter);


                    } else {
                        // A status other than "1" only closes the progress dialog; the views keep
                        // the values from the layout.
                        Utility.dissmisProgress();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String error) {
                // Also reached from onResponse when parsing fails. The error text is never shown;
                // the popup always reads "No Response from Server".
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
                // Uses a NORMAL_TYPE popup rather than an error popup, and its buttons do nothing.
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
     * Callback type that a host activity can implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
