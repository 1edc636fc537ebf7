/*
 * Collects the details of a new event, uploads its logo and gallery images as soon as they are
 * picked, and then posts the event itself. onCreateView binds the views and wires the pickers and
 * buttons. Picked images flow through onActivityResult into setProfileImage, which sends them as a
 * multipart form and keeps the server's returned strings in image (logo) or multipleImage
 * (gallery). The static status field, set by whichever picker was tapped, decides which of those
 * two the upload response fills. The create button validates the fields in a fixed order, copies
 * their text into string fields and calls postEventCreate, so uploads must have succeeded before
 * an event can be posted.
 */
package com.zaltevel.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.hbb20.CountryCodePicker;
import com.zaltevel.Adapter.ImageHorizontalAdapter;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.CustomItemClickListener;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.ImageManipulation;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;
import com.zaltevel.Utils.Validation;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.SUCCESS_TYPE;

/**
 * The toolbar and its title are looked up on the hosting activity rather than in this fragment's
 * layout, so that activity must contain views with those ids or onCreateView fails on the title
 * update.
 */
public class CreateEventFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    public TextInputEditText et_eventname, et_eventdes, et_eventorganizername, et_eventstartdate, et_eventstarttime, et_eventenddate, et_eventendtime, et_eventadd,et_phn,et_companyinsta,et_companyfb,et_companywp;
    TextInputLayout ll_eventname, ll_eventdes, ll_eventorg, ll_eventstartdate, ll_eventstarttime, ll_eventenddate, ll_eventendtime, ll_eventadd, phn_text_input_layout ,companyinsta_text_input_layout,companyfb_text_input_layout,companywp_text_input_layout;
    /**
     * Plain string copies of the form fields. They are filled only in the create button's final
     * branch, right before postEventCreate reads them, so they hold stale or null values at any
     * other time.
     */
    String eventname, eventdes, eventorganizername, eventstartdate, eventstarttime, eventenddate, eventendtime, eventadd, eventph, imageEncoded,instalink,fblink,wplink;
    Button btn_createevent;
    LinearLayout ll_addeventimg;
    ImageView iv_eventlogo;
    ImageHorizontalAdapter imageHorizontalAdapter;
    /**
     * Written from each create response: apistatus holds the server's "status" value and message
     * holds its "msg" value.
     */
    String apistatus, message;
    RecyclerView rv_imageList;
    /**
     * Server-returned strings for uploaded gallery images, in upload order. Each successful
     * gallery upload appends to it, and tapping an item in the horizontal list removes that
     * position. postEventCreate sends entry i as "images[i]", and the create button refuses to
     * post while it is empty.
     */
    ArrayList<String> multipleImage;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Static, so one value is shared by every instance of this fragment. 0 marks a logo pick and 1
     * marks a gallery pick. It is read again when the upload response arrives, so it must still
     * hold the value set by the tap that started that upload.
     */
    public static int status;
    /**
     * Used both as the activity request code for the logo picker and as the request code of the
     * storage permission request.
     */
    public static final int PICK_IMAGE = 1;
    public static final int MULTIPLE = 2;

    /**
     * A single watcher shared by every form field. It is attached to a field only after the create
     * button flags an error on it.
     */
    TextWatcher textWatcher;
    CountryCodePicker regcountryCodePicker;
    /**
     * Starts as the picker's default country code and changes whenever the user picks a country.
     * It is passed to phone validation and prefixed with "+" in the posted phone number.
     */
    String countryCodeAndroid;
    Toolbar toolbar;//initialize toolbar
    TextView toolbar_title;// initialize toolbar title
    ArrayList<String> listdata;
    /**
     * image holds the server string for the uploaded logo; while it is empty the create button
     * stops at the "add logo image" popup. picturePath holds the local path of the last picked
     * logo and is reset to empty when reading that pick fails.
     */
    String image = "", picturePath = "";
    /**
     * The framework re-creates fragments through this public no-argument constructor, so state has
     * to come from fields and views rather than from constructor arguments.
     */
    public CreateEventFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the whole screen in one pass. Every listener is attached here, and multipleImage and
     * countryCodeAndroid are reset each time the view is created, so gallery uploads and country
     * choices from an earlier view are not carried over.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_event, container, false);

        // The toolbar belongs to the activity, not to the inflated view, so getActivity() must be
        // non-null when this runs.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);

        et_eventname = (TextInputEditText) view.findViewById(R.id.et_eventname);
        et_eventorganizername = (TextInputEditText) view.findViewById(R.id.et_eventorganizername);
        et_eventdes = (TextInputEditText) view.findViewById(R.id.et_eventdes);
        et_eventstartdate = (TextInputEditText) view.findViewById(R.id.et_eventstartdate);
        et_eventenddate = (TextInputEditText) view.findViewById(R.id.et_eventenddate);
        et_eventstarttime = (TextInputEditText) view.findViewById(R.id.et_eventtime);
        et_eventendtime = (TextInputEditText) view.findViewById(R.id.et_eventendtime);
        et_eventadd = (TextInputEditText) view.findViewById(R.id.et_eventadd);
        ll_addeventimg = (LinearLayout) view.findViewById(R.id.ll_addeventimg);
        btn_createevent = (Button) view.findViewById(R.id.btn_eventcreate);
        et_phn= (TextInputEditText) view.findViewById(R.id.et_phn);

        ll_eventname = (TextInputLayout) view.findViewById(R.id.eventname_text_input_layout);
        ll_eventdes = (TextInputLayout) view.findViewById(R.id.eventdes_text_input_layout);
        ll_eventorg = (TextInputLayout) view.findViewById(R.id.eventorganizer_text_input_layout);
        ll_eventadd = (TextInputLayout) view.findViewById(R.id.eventadd_text_input_layout);
        ll_eventenddate = (TextInputLayout) view.findViewById(R.id.eventenddate_text_input_layout);
        ll_eventstartdate = (TextInputLayout) view.findViewById(R.id.eventdate_text_input_layout);
        ll_eventstarttime = (TextInputLayout) view.findViewById(R.id.eventtime_text_input_layout);
        ll_eventendtime = (TextInputLayout) view.findViewById(R.id.eventendtime_text_input_layout);
        phn_text_input_layout=(TextInputLayout)view.findViewById(R.id.phn_text_input_layout);

        et_companyinsta=(TextInputEditText)view.findViewById(R.id.et_companyinsta);
        et_companyfb=(TextInputEditText)view.findViewById(R.id.et_companyfb);
        et_companywp=(TextInputEditText)view.findViewById(R.id.et_companywp);
        companyfb_text_input_layout=(TextInputLayout)view.findViewById(R.id.companyfb_text_input_layout);
        companyinsta_text_input_layout=(TextInputLayout)view.findViewById(R.id.companyinsta_text_input_layout);
        companywp_text_input_layout=(TextInputLayout)view.findViewById(R.id.companywp_text_input_layout);

        regcountryCodePicker = (CountryCodePicker) view.findViewById(R.id.regcountryCodeHolder);

        iv_eventlogo = (ImageView) view.findViewById(R.id.iv_open_gallery);
        rv_imageList = (RecyclerView) view.findViewById(R.id.rv_crate_imgaes);
        // A fresh list is created for each view creation. Gallery strings from a previous view are
        // therefore dropped and are not sent with the event.
        multipleImage = new ArrayList<>();
        rv_imageList.setHasFixedSize(true);
        // Horizontal, non-reversed layout, so uploaded images appear in one scrolling row in the
        // order the server returned them.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_imageList.setLayoutManager(layoutManager);

        // Seeds the code from the picker's default so phone validation and the posted number have
        // a value even if the user never changes the country.
        countryCodeAndroid = regcountryCodePicker.getDefaultCountryCode();

        // Clears the error of whichever field was edited. The field is identified by comparing the
        // hashCode of each field's current Editable with that of s. The checks run in a fixed
        // order and the first match wins.
        textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Empty text does nothing, so clearing a flagged field leaves its error visible
                // until something is typed.
                if (s != null && !s.toString().equalsIgnoreCase("")) {
                    if (et_eventname.getText().hashCode() == s.hashCode()) {
                        ll_eventname.setErrorEnabled(false);
                    } else if (et_eventdes.getText().hashCode() == s.hashCode()) {
                        ll_eventdes.setErrorEnabled(false);
                    } else if (et_eventorganizername.getText().hashCode() == s.hashCode()) {
                        ll_eventorg.setErrorEnabled(false);
                    } else if (et_eventadd.getText().hashCode() == s.hashCode()) {
                        ll_eventadd.setErrorEnabled(false);
                    } else if (et_eventenddate.getText().hashCode() == s.hashCode()) {
                        ll_eventenddate.setErrorEnabled(false);
                    } else if (et_eventstartdate.getText().hashCode() == s.hashCode()) {
                        ll_eventstartdate.setErrorEnabled(false);
                    } else if (et_eventstarttime.getText().hashCode() == s.hashCode()) {
                        ll_eventstarttime.setErrorEnabled(false);
                    } else if (et_eventendtime.getText().hashCode() == s.hashCode()) {
                        ll_eventendtime.setErrorEnabled(false);
                    } else if (et_phn.getText().hashCode() == s.hashCode()) {
                        phn_text_input_layout.setErrorEnabled(false);
                    }
                    else if (Validation.isValidPhoneNumber(getContext(), countryCodeAndroid, et_phn.getText().toString())) {
                        phn_text_input_layout.setErrorEnabled(false);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        // Opens the logo picker only when both read and write storage permission are already
        // granted. Otherwise it asks for both, and the picker is not started on that tap, so the
        // user has to tap again after granting.
        iv_eventlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker starts so the later upload response is treated as a logo
                // and stored in image.
                status = 0;
                // Check storage permissions
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Picks one image from external storage; the result comes back to
                    // onActivityResult under PICK_IMAGE.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Start the Intent
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_IMAGE);
                }
            }
        });

        regcountryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Keeps countryCodeAndroid in step with the picker for both validation and the
                // "+code" prefix.
                countryCodeAndroid = regcountryCodePicker.getSelectedCountryCode();
            }
        });

        // startTime
        et_eventstarttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current hour and minute, in 24-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        // Zero-pads both parts into HH:mm, so hour 9 and minute 5 become "09:05"
                        // and 14:30 stays "14:30". The end-time handler parses exactly this
                        // format.
                        if (hourOfDay < 10) {
                            if (minuteOfHour < 10) {
                                et_eventstarttime.setText("0" + hourOfDay + ":0" + minuteOfHour);
                            } else
                                et_eventstarttime.setText("0" + hourOfDay + ":" + minuteOfHour);
                        } else {
                            if (minuteOfHour < 10) {
                                et_eventstarttime.setText(hourOfDay + ":0" + minuteOfHour);
                            } else {
                                et_eventstarttime.setText(hourOfDay + ":" + minuteOfHour);
                            }
                        }
                        // The end time was checked against the previous start time, so changing
                        // the start clears it and forces a new check.
                        et_eventendtime.setText("");
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });
        // end Time
        et_eventendtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        // Builds the end time in the same zero-padded HH:mm form as the start time
                        // so both parse with the same pattern.
                        String endtime = "";
                        if (hourOfDay < 10) {
                            if (minuteOfHour < 10) {
                                endtime = "0" + hourOfDay + ":0" + minuteOfHour;
                            } else
                                endtime = "0" + hourOfDay + ":" + minuteOfHour;
                        } else {
                            if (minuteOfHour < 10) {
                                endtime = hourOfDay + ":0" + minuteOfHour;
                            } else {
                                endtime = hourOfDay + ":" + minuteOfHour;
                            }
                        }
                        // If the start time is still empty, parsing it throws a ParseException.
                        // The catch below logs it and the end field is left unchanged.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        try {
                            Date date1 = format.parse((et_eventstarttime.getText()).toString());
                            Date date2 = format.parse(endtime);
                            // Compares the two date fields' Editables. In both branches the end
                            // time is accepted only when isTimeAfter holds, meaning at least one
                            // whole hour after the start. For example, 10:30 to 11:15 is 45
                            // minutes and is rejected, while 10:30 to 11:30 is accepted.
                            if (et_eventstartdate.getText().equals(et_eventenddate.getText())) {
                                if (isTimeAfter(date1, date2)) {
                                    et_eventendtime.setText(endtime);
                                } else {
                                    AlertDialog.Builder myDialog = new AlertDialog.Builder(getContext(), R.style.fullwidthdialog);
                                    // Inflated through the activity's inflater, so getContext()
                                    // must be an Activity here or the cast throws.
                                    View mView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.message_bottom_popup, null);

                                    final AlertDialog dialog = myDialog.create();
                                    // Keeps the keyboard hidden while the popup is up, since the
                                    // tap came from a form field.
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    // Zero spacing lets the popup's own layout fill the dialog
                                    // edge to edge.
                                    dialog.setView(mView, 0, 0, 0, 0);
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.setCancelable(true);

                                    TextView label1 = (TextView) mView.findViewById(R.id.tv_label_1);
                                    label1.setText("Event should be minimum 1 hour.");

                                    // Copies the current window attributes and then overrides only
                                    // size and gravity, so the popup spans the full width and sits
                                    // at the bottom.
                                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                                    Window window = dialog.getWindow();
                                    wmlp.copyFrom(window.getAttributes());
                                    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    wmlp.gravity = Gravity.BOTTOM;
                                    window.setAttributes(wmlp);

                                    myDialog.setView(mView);
                                    // The rejected end time is replaced by a single space rather
                                    // than being kept.
                                    et_eventendtime.setText(" ");
                                    dialog.show();
                                }
                            } else {
                                if (isTimeAfter(date1, date2)) {
                                    et_eventendtime.setText(endtime);
                                } else {
                                    // Same rejection popup and field reset as the equal-dates
                                    // branch above.
                                    AlertDialog.Builder myDialog = new AlertDialog.Builder(getContext(), R.style.fullwidthdialog);
                                    View mView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.message_bottom_popup, null);

                                    final AlertDialog dialog = myDialog.create();
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    dialog.setView(mView, 0, 0, 0, 0);
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.setCancelable(true);

                                    TextView label1 = (TextView) mView.findViewById(R.id.tv_label_1);
                                    label1.setText("Event should be minimum 1 hour.");

                                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                                    Window window = dialog.getWindow();
                                    wmlp.copyFrom(window.getAttributes());
                                    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    wmlp.gravity = Gravity.BOTTOM;
                                    window.setAttributes(wmlp);

                                    myDialog.setView(mView);
                                    et_eventendtime.setText(" ");
                                    dialog.show();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, hour, minute, true);//Yes 24 hour time

                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });


        // start date
        et_eventstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum selectable date is tomorrow. Calendar is lenient by default, so a
                // day one past the month's end rolls into the next month when c is converted to
                // milliseconds. For example, day 31 plus 1 in a 31-day month becomes day 1 of the
                // following month.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH) + 1;
                c.set(mYear, mMonth, mDay);
                DatePickerDialog getdate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is 0-based, so 1 is added. No zero padding is
                        // applied: March 5 is written with month 3 and day 5. The end-date handler
                        // splits this text on "-".
                        et_eventstartdate.setText(year + "-" + (month + 1) + "-" + day);
                        // Clears the end date because it may now fall before the new start.
                        et_eventenddate.setText("");
                        Log.d("DEBUG", "year: " + year + " month: " + month + " day: " + day);
                    }
                }, mYear, mMonth, mDay);
                getdate.getDatePicker().setMinDate(c.getTimeInMillis());
                getdate.show();
            }
        });
        // end Date
        et_eventenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on tomorrow's date, but its minimum comes from the start date
                // text. If that text has fewer than three "-" parts, a toast asks for the start
                // date and the minimum stays at the current moment.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH) + 1;

                String date = et_eventstartdate.getText().toString();
                List<String> items = Arrays.asList(date.split("-"));
                if (items.size() < 3) {
                    Toast.makeText(getContext(), "enter start date", Toast.LENGTH_SHORT).show();
                } else {
                    // The parts come from the year-month-day text the start picker writes. The
                    // month is turned back into Calendar's 0-based index, so text month 3 becomes
                    // index 2.
                    c.set(Integer.parseInt(items.get(0)), Integer.parseInt(items.get(1)) - 1, Integer.parseInt(items.get(2)));
                }

                DatePickerDialog getdate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        et_eventenddate.setText(year + "-" + (month + 1) + "-" + day);
                        Log.d("DEBUG", "year: " + year + " month: " + month + " day: " + day);
                    }
                }, mYear, mMonth, mDay);
                getdate.getDatePicker().setMinDate(c.getTimeInMillis());
                getdate.show();

            }
        });


        // add event images
        ll_addeventimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a gallery pick, so the upload response appends to multipleImage instead of
                // replacing the logo.
                status = 1;
                // Of the three choices in the shared picture dialog, only the gallery choice acts.
                // The camera and video choices do nothing.
                ImageManipulation.showPictureDialog(getContext(), true, getActivity(), new ImageManipulation.SelectImageListner() {
                    @Override
                    public void fromCamera() {

                    }

                    @Override
                    public void fromGallery() {
                        // Lets the user select several images at once. The result arrives in
                        // onActivityResult under request code 25.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 25);
                    }

                    @Override
                    public void fromVideo() {

                    }
                });
            }
        });

        // event create
        btn_createevent.setOnClickListener(new View.OnClickListener() {
            // Runs the checks in a fixed order and stops at the first failure. The order is: logo
            // uploaded, name, address, description, organizer, start date, end date, start time,
            // end time, phone present, phone valid for the chosen country, then at least one
            // gallery image. A failing text field gets an error on its layout and the shared
            // watcher, so the error clears once the user types.
            @Override
            public void onClick(View v) {

                // image is filled only by a successful logo upload response, so picking a logo
                // whose upload failed still stops here.
                if (image.equalsIgnoreCase("")){
                    SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "add logo image", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                }
                else if (Utility.edittextIsEmpty(et_eventname) == true) {
                    ll_eventname.setError("please enter event name");
                    et_eventname.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_eventadd) == true) {
                    ll_eventadd.setError("please enter event address");
                    et_eventadd.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_eventdes) == true) {
                    ll_eventdes.setError("please enter event description");
                    et_eventdes.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_eventorganizername) == true) {
                    ll_eventorg.setError("please enter event organizer name");
                    et_eventorganizername.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_eventstartdate) == true) {
                    ll_eventstartdate.setError("please enter event start date");
                    et_eventstartdate.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_eventenddate) == true) {
                    ll_eventenddate.setError("please enter event end date");
                    et_eventenddate.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_eventstarttime) == true) {
                    ll_eventstarttime.setError("please enter event start time");
                    et_eventstarttime.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_eventendtime) == true) {
                    ll_eventendtime.setError("please enter event end time");
                    et_eventendtime.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_phn) == true) {
                    phn_text_input_layout.setError("Please Enter valid phone number");
                    et_phn.addTextChangedListener(textWatcher);
                }
                else if (!Validation.isValidPhoneNumber(getContext(),countryCodeAndroid,et_phn.getText().toString())) {
                    phn_text_input_layout.setError("please enter valid phone number");
                    et_phn.addTextChangedListener(textWatcher);
                }
                else if(picturePath.equalsIgnoreCase(null)){
                    Utility.AlertDialog(FacebookSdk.getApplicationContext(),"Smart Event+","Please Add Images",new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                }
                else if(multipleImage.size()==0){
                    Utility.AlertDialog(FacebookSdk.getApplicationContext(),"Smart Event+","Please Add Logo Image",new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                }
                else {
                    // Past every check, so any phone error left from an earlier attempt is cleared
                    // before the values are copied.
                    phn_text_input_layout.setErrorEnabled(false);
                    eventname = et_eventname.getText().toString();
                    eventdes = et_eventdes.getText().toString();
                    eventorganizername = et_eventorganizername.getText().toString();
                    eventstartdate = et_eventstartdate.getText().toString();
                    eventenddate = et_eventenddate.getText().toString();
                    eventstarttime = et_eventstarttime.getText().toString();
                    eventendtime = et_eventendtime.getText().toString();
                    eventadd = et_eventadd.getText().toString();
                    eventph = et_phn.getText().toString();

                    // The three social links are not validated and are sent as typed, including
                    // when empty.
                    instalink=et_companyinsta.getText().toString();
                    fblink=et_companyfb.getText().toString();
                    wplink=et_companywp.getText().toString();

                    postEventCreate();
                }
            }
        });


        toolbar_title.setText("Create Event");

        return view;
    }

    /**
     * Returns true only when endTime is strictly later than startTime and the whole-hour part of
     * the gap is at least 1. Both values come from parsing HH:mm on the same base day, so the gap
     * is under a day and days is 0. For example, 10:00 to 11:00 gives 3,600,000 ms, which is 1
     * hour, so the result is true. 10:00 to 10:59 gives 0 hours, so the result is false. An end
     * time equal to or before the start returns false at once.
     */
    boolean isTimeAfter(Date startTime, Date endTime) {
        if (endTime.before(startTime) || endTime.equals(startTime)) {
            return false;
        } else {
            long difference = endTime.getTime() - startTime.getTime();
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            hours = (hours < 0 ? -hours : hours);
            Log.i("======= Hours", " :: " + hours);

            if (hours >= 1)
                return true;

            else
                return false;
        }
    }

    /**
     * Builds an untyped form map and posts it. user_id comes from the stored "app_user"
     * preference. The phone number is "+" followed by the country code and then the digits as
     * typed, so code 44 with number 7700 gives "+447700". Gallery strings go out as images[0],
     * images[1] and so on in list order, and the logo string goes out as logo_image.
     */
    public void postEventCreate() {
        Map map = new HashMap();
        map.put("user_id", Preference.getString(getContext(), "app_user"));
        map.put("event_name", eventname);
        map.put("description", eventdes);
        map.put("event_organizar_name", eventorganizername);
        map.put("phone_number", "+"+countryCodeAndroid + eventph);
        map.put("address", eventadd);
        map.put("start_date", eventstartdate);
        map.put("end_date", eventenddate);
        map.put("start_time", eventstarttime);
        map.put("end_time", eventendtime);
        map.put("instagram",instalink);
        map.put("facebook",fblink);
        map.put("whatsapp",wplink);
        // The keys are rebuilt from index 0 on every post, so an image removed in the list shifts
        // the indices of those after it.
        for (int i = 0; i < multipleImage.size(); i++) {
            map.put("images["+i+"]",multipleImage.get(i));
        }
        map.put("logo_image", image);
        ApiCall.volleyPostApi(getContext(), AppConstants.CREATE_EVENT, map, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    apistatus = jsonObject.getString("status");
                    message = jsonObject.getString("msg");
                    Log.e("status", apistatus);
                    // Status "1" shows the message and goes back with CURRENT_TAG set to
                    // "showevent". Any other status shows the message and stays on this screen. A
                    // JSONException gets the failure popup.
                    if (apistatus.equalsIgnoreCase("1")) {
                        Log.e("status", apistatus);
                        message = jsonObject.getString("msg");
                        Log.e("message", message);
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(getContext(), SUCCESS_TYPE, message, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {

                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });
                        // Set before going back, so the new tag is already in place when back
                        // navigation runs.
                        Config.CURRENT_TAG="showevent";
                        getActivity().onBackPressed();

                    } else {
                        message = jsonObject.getString("msg");
                        Log.e("message", message);
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(getContext(), NORMAL_TYPE, message, new DialogCallBackListner() {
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
                    // A response that is not valid JSON or lacks status or msg is reported with
                    // the same "No Response from Server" popup as a network error.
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
     * The logo branch requires RESULT_OK. The gallery branch, request code 25, checks only that
     * data is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The local file path is read from the MediaStore DATA column of the picked content Uri; a
        // Uri that gives no path is reported.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();

                picturePath = ImageManipulation.getRealPathFromUri(selectedImage, getContext());
                Utility.log(picturePath);

                // Set the Image in ImageView after decoding the String
                iv_eventlogo.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                // No list is passed because status is 0 for this pick, and setProfileImage then
                // reads only the path argument.
                setProfileImage(picturePath, null);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the path keeps a failed pick from leaving a stale local file path in
                // place.
                picturePath = "";
                Utility.dissmisProgress();
                Utility.toast(getActivity(), "Could not read the picked image");
            }
        } else if (requestCode == 25 && data != null) {
            try {
                String filePath[] = {MediaStore.Images.Media.DATA};
                ArrayList<String> images = new ArrayList<>();

                // Multi-selection results come back as ClipData. A single chosen image may come
                // back only through getData, which is why there is a second branch.
                if (data.getClipData() != null) {
                    ClipData cd = data.getClipData();
                    List<Uri> ab = new ArrayList<>();

                    for (int i = 0; i < cd.getItemCount(); i++) {
                        Uri uri = cd.getItemAt(i).getUri();
                        ab.add(uri);
                        images.add(ImageManipulation.getRealPathFromUri(uri, getContext()));
                    }
                    // All selected files go up in one multipart request, so their returned strings
                    // arrive together and are appended in the server's order.
                    setProfileImage("", images);

                } else if (data.getData() != null) {
                    Uri uri = data.getData();
                    images.add(ImageManipulation.getRealPathFromUri(uri, getContext()));
                    setProfileImage("", images);
                }
            } catch (Exception e) {
                // A failed path lookup lands here, nothing is uploaded, and the user is told. A
                // cancelled pick (null data) skips this branch.
                e.printStackTrace();
                Utility.dissmisProgress();
                Utility.toast(getActivity(), "Could not read the picked image");
            }
        }
    }


    /**
     * Shows a progress dialog and builds a multipart form. For status 0 it sends one file part,
     * images[0], from the picturePath argument, which shadows the field of the same name. For
     * status 1 it sends parts images[0] through images[n-1] from the list, which must then be
     * non-null. On a "1" status the logo case replaces image with the first element of data, and
     * the gallery case appends every element to multipleImage.
     */
    private void setProfileImage(String picturePath, final ArrayList<String> multipeImagePath) {
        Utility.createProgressDialoge(getContext(), "Please wait");
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        if (status == 0) {
            File file = new File(picturePath);
            // The part's file name is taken from the last segment of the local path. The file is
            // streamed from disk when the request is sent.
            mBuilder.addFormDataPart("images[" + 0 + "]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        } else if (status == 1) {
            for (int i = 0; i < multipeImagePath.size(); i++) {
                File file = new File(multipeImagePath.get(i));
                mBuilder.addFormDataPart("images[" + i + "]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }
        ApiCall.callPostRetrofit(getContext(), AppConstants.IMAGE_UPLOAD, mBuilder, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();
                        if (status == 0) {
                            // Only the first returned string is kept, so a new logo upload
                            // overwrites the previous one.
                            image = jsonObject.getJSONArray("data").get(0).toString();
                        } else if (status == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    multipleImage.add(jsonArray.getString(i));
                                }
                                // A new adapter is built over the whole list after every gallery
                                // upload. Clicking an item removes that position from
                                // multipleImage, so it is no longer sent with the event.
                                imageHorizontalAdapter = new ImageHorizontalAdapter(getContext(), multipleImage, new CustomItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        multipleImage.remove(position);
                                    }
                                });
                                imageHorizontalAdapter.notifyDataSetChanged();
                                // Attaching the new adapter is what shows the updated row; the
                                // notify call on the line before touches an adapter that is not
                                // yet attached.
                                rv_imageList.setAdapter(imageHorizontalAdapter);
                            }
                        }

                    } else {
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(getContext(), NORMAL_TYPE, jsonObject.getString("msg"), new DialogCallBackListner() {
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
                    // Malformed JSON or missing keys show the same "No Response from Server" popup
                    // as a network error.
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
                // Uses the application context rather than the fragment's context for this popup.
                SweetAlertDialog.sweetPopup(FacebookSdk.getApplicationContext(), NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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

    static final int DATE_DIALOG_ID = 0;

    /**
     * A dialog fragment that opens a date picker on today's date and stores the chosen date in the
     * outer class's static mYear, mMonth and mDay. Because the target fields are static, every
     * instance shares one stored date. The annotation only silences the lint check on this
     * fragment class.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Converts the picker's 0-based month to 1-based before storing it.
            populateSetDate(year, month + 1, day);
        }

        public void populateSetDate(int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
        }
    }

    /**
     * Written only by SelectDateFragment, with a 1-based month. Being static, these values outlive
     * any single fragment instance.
     */
    public static int mYear;
    public static int mMonth;
    public static int mDay;

    /**
     * A callback an activity can implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
