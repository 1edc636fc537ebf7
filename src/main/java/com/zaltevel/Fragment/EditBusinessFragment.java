/*
 * Lets the user edit a stored business profile. onCreateView fills the form from Preference
 * values, wires the two image pickers and the country picker, and validates the form when update
 * is tapped; editBussines then posts the fields. Picked logo and gallery files are uploaded first
 * by setProfileImage, which keeps the returned server names in image or appends them to the static
 * editMultipleImage list, and editBussines sends those names, not file paths. The static status
 * flag is set by whichever picker was tapped (0 logo, 1 gallery) and decides both how
 * setProfileImage builds the upload and how it reads the reply, so it has to be set before a
 * picker is launched.
 */
package com.zaltevel.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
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
 * Fragment hosted by an activity that supplies the toolbar and toolbar_title_tv views looked up in
 * onCreateView, since they are read from getActivity() and not from this fragment's own layout.
 */
public class EditBusinessFragment extends Fragment {

    /**
     * Form inputs whose current text is copied into the request map by editBussines when update
     * passes validation.
     */
    TextInputEditText et_fullname, et_email, et_phn, et_companyname, et_companydes, et_add, et_lname, et_editfb, et_editinsta, et_editwp;
    ImageView iv_eventlogo;
    /**
     * Server-side name of the logo, not a local path: it starts as the stored "logoimg" preference
     * and is replaced by the first entry of a logo upload reply; an empty value blocks the update.
     */
    String image = "";
    Button btn_update;
    TextView toolbar_title;
    Toolbar toolbar;

    /**
     * 0 after a logo tap, 1 after a gallery tap; static, so it is shared by every instance and is
     * read both when the upload is built and when its reply arrives.
     */
    public static int status;
    /**
     * Request code for the single logo pick, also reused as the code of the storage permission
     * request.
     */
    public static final int PICK_IMAGE = 1;
    public static final int MULTIPLE = 2;
    // request code for picking several images from the gallery
    private static final int PICK_IMAGES = 25;

    /**
     * Layouts that display the validation errors; setError shows a message and the shared
     * textWatcher turns it off again once the field gets text.
     */
    TextInputLayout fullname_text_input_layout, lname_text_input_layout, address_text_input_layout, email_text_input_layout,
            company_text_input_layout, companydes_text_input_layout, phn_text_input_layout;

    RecyclerView rv_imageList;
    RecyclerView.LayoutManager layoutManager;
    ImageHorizontalAdapter imageHorizontalAdapter;
    ArrayList<String> listdata;

    LinearLayout ll_addeventimg;
    /**
     * One watcher shared by every validated field; it works out which field changed by comparing
     * Editable hash codes.
     */
    TextWatcher textWatcher;

    String imageEncoded;
    String apistatus;
    String message;
    /**
     * Server names of the gallery images, shown by the adapter and sent as images[i]; nothing here
     * creates the list, it is only read, appended to and trimmed, so it has to be non-null before
     * the update button or an upload reply uses it.
     */
    public static ArrayList<String> editMultipleImage;
    private OnFragmentInteractionListener mListener;

    /**
     * Country picker whose selected code is copied into countryCodeAndroid at startup and on every
     * change.
     */
    CountryCodePicker regcountryCodePicker;
    /**
     * Country calling code as digits without '+', for example "1"; used both to validate the phone
     * field and to build phone_no.
     */
    String countryCodeAndroid;

    /**
     * Public no-argument constructor, which the Fragment framework needs to re-create the
     * fragment.
     */
    public EditBusinessFragment() {

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the form in a fixed order: binds views, prefills fields from Preference, sets the
     * phone number and country picker from the stored number, then attaches the adapter and the
     * click listeners. countryCodeAndroid is read only after the picker may have been moved to the
     * stored number's country.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_edit_business, container, false);

        et_fullname = (TextInputEditText) view.findViewById(R.id.et_fullname);
        et_email = (TextInputEditText) view.findViewById(R.id.et_email);
        et_phn = (TextInputEditText) view.findViewById(R.id.et_phn);
        et_companyname = (TextInputEditText) view.findViewById(R.id.et_companyname);
        et_companydes = (TextInputEditText) view.findViewById(R.id.et_companydes);
        // The toolbar belongs to the host activity, so the title change stays visible after this
        // fragment leaves.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        et_add = (TextInputEditText) view.findViewById(R.id.et_address);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        toolbar_title.setText("Edit Business");

        et_lname = (TextInputEditText) view.findViewById(R.id.et_lname);

        fullname_text_input_layout = (TextInputLayout) view.findViewById(R.id.fullname_text_input_layout);
        lname_text_input_layout = (TextInputLayout) view.findViewById(R.id.lname_text_input_layout);
        address_text_input_layout = (TextInputLayout) view.findViewById(R.id.address_text_input_layout);
        company_text_input_layout = (TextInputLayout) view.findViewById(R.id.company_text_input_layout);
        companydes_text_input_layout = (TextInputLayout) view.findViewById(R.id.companydes_text_input_layout);
        email_text_input_layout = (TextInputLayout) view.findViewById(R.id.email_text_input_layout);
        phn_text_input_layout = (TextInputLayout) view.findViewById(R.id.phn_text_input_layout);

        et_editfb = (TextInputEditText) view.findViewById(R.id.et_editfb);
        et_editinsta = (TextInputEditText) view.findViewById(R.id.et_editinsta);
        et_editwp = (TextInputEditText) view.findViewById(R.id.et_editwp);

        ll_addeventimg = (LinearLayout) view.findViewById(R.id.ll_editbissimg);
        btn_update = (Button) view.findViewById(R.id.btn_update);

        iv_eventlogo = (ImageView) view.findViewById(R.id.iv_edit_profile_image);
        rv_imageList = (RecyclerView) view.findViewById(R.id.rv_edit_images);

        // Item changes do not resize the RecyclerView itself, which lets it skip a full layout
        // pass.
        rv_imageList.setHasFixedSize(true);

        // Horizontal strip of thumbnails, not reversed.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_imageList.setLayoutManager(layoutManager);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text keeps the error shown; otherwise the branch whose field Editable hash
                // code equals the changed one clears that field's error.
                if (editable == null || editable.toString().equalsIgnoreCase("")) {
                } else if (et_fullname.getText().hashCode() == editable.hashCode()) {
                    fullname_text_input_layout.setErrorEnabled(false);
                } else if (et_lname.getText().hashCode() == editable.hashCode()) {
                    lname_text_input_layout.setErrorEnabled(false);
                } else if (et_email.getText().hashCode() == editable.hashCode()) {
                    email_text_input_layout.setErrorEnabled(false);
                } else if (et_add.getText().hashCode() == editable.hashCode()) {
                    address_text_input_layout.setErrorEnabled(false);
                } else if (et_companyname.getText().hashCode() == editable.hashCode()) {
                    company_text_input_layout.setErrorEnabled(false);
                } else if (et_companydes.getText().hashCode() == editable.hashCode()) {
                    companydes_text_input_layout.setErrorEnabled(false);
                } else if (Validation.isValidPhoneNumber(getContext(),countryCodeAndroid,
                        et_phn.getText().toString())) {
                    // The phone field is not matched by hash; its error is cleared only once the
                    // number is valid for the current country code. Any non-empty edit that
                    // matches none of the earlier fields reaches this check.
                    phn_text_input_layout.setErrorEnabled(false);
                }

            }
        };


        iv_eventlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens so the later upload sends a single logo file and
                // stores the reply in image.
                status = 0;
                // Opens the gallery only when read and write storage are both granted; otherwise
                // this tap only asks for them through the host activity with code PICK_IMAGE, and
                // the picker opens on a later tap.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_IMAGE);
                }
            }
        });

        // The stored logo name becomes image, so update passes the logo check without a new pick.
        image = Preference.getString(getContext(), "logoimg");
        et_fullname.setText(Preference.getString(getContext(), "fname"));
        et_lname.setText(Preference.getString(getContext(), "lname"));
        et_email.setText(Preference.getString(getContext(), "email"));
        et_add.setText(Preference.getString(getContext(), "address"));
        et_companyname.setText(Preference.getString(getContext(), "companyname"));
        et_companydes.setText(Preference.getString(getContext(), "companydes"));

        // Each social link is set only when stored non-empty, so an empty preference leaves the
        // field's hint in place.
        if(!Preference.getString(getContext(), Preference.B_FACEBOOK_LINK).equalsIgnoreCase("")){
            et_editfb.setText(Preference.getString(getContext(), Preference.B_FACEBOOK_LINK));
        }
        if(!Preference.getString(getContext(), Preference.B_INSTAGRAM_LINK).equalsIgnoreCase("")){
            et_editinsta.setText(Preference.getString(getContext(), Preference.B_INSTAGRAM_LINK));
        }
        if(!Preference.getString(getContext(), Preference.B_WHATSAPP_LINK).equalsIgnoreCase("")){
            et_editwp.setText(Preference.getString(getContext(), Preference.B_WHATSAPP_LINK));
        }

        Preference.getString(getContext(), "flag");
        // Shows the stored logo through ImageManipulation.loadImage until a new pick replaces it
        // with a local bitmap.
        ImageManipulation.loadImage(getContext(), image, iv_eventlogo);
        regcountryCodePicker = (CountryCodePicker) view.findViewById(R.id.regcountryCodeHolder);
        String countryNumber ;
        // From Lollipop formatting uses the device region for numbers without a country code;
        // older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            countryNumber = PhoneNumberUtils.formatNumber(Preference.getString(getContext(), "number"), Locale.getDefault().getCountry());
        }else{
            countryNumber = PhoneNumberUtils.formatNumber(Preference.getString(getContext(), "number"));
        }
        // Takes the first token as the country code. If formatting gives "+1 650-253-0000", key is
        // "+1" and the field shows "6502530000" once the key, dashes and spaces are removed.
        // Integer.parseInt accepts the leading '+'. A number that is empty (formatted as null) or
        // has no '+' country code is shown as stored, with the picker left as it is.
        if (countryNumber != null && countryNumber.startsWith("+")) {
            String[] split_no = countryNumber.split("\\s+");
            String key=split_no[0];
            String number=countryNumber.replace(key, "");
            et_phn.setText(number.replace("-", "").trim());
            regcountryCodePicker.setCountryForPhoneCode(Integer.parseInt(split_no[0]));
        } else {
            et_phn.setText(Preference.getString(getContext(), "number"));
        }
        // For example a stored "+44 20 7946 0000" moves the picker to code 44, so
        // countryCodeAndroid becomes "44".
        countryCodeAndroid = regcountryCodePicker.getSelectedCountryCode();



        // Adapter over the shared list; tapping an item removes that name from the list, so
        // editBussines no longer sends it.
        imageHorizontalAdapter = new ImageHorizontalAdapter(getContext(), editMultipleImage, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                editMultipleImage.remove(position);
            }
        });
        imageHorizontalAdapter.notifyDataSetChanged();
        rv_imageList.setAdapter(imageHorizontalAdapter);

        // Checks run in a fixed order and stop at the first failure; the failing field gets the
        // shared watcher so its error clears when the user types. editBussines runs only when
        // every check passes.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name means no logo was stored and none has been uploaded yet.
                if (image.equalsIgnoreCase("")) {
                    SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "add logo image", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                } else if (Utility.edittextIsEmpty(et_fullname)) {
                    fullname_text_input_layout.setError("please enter first name");
                    et_fullname.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_lname)) {
                    lname_text_input_layout.setError("please enter last name");
                    et_lname.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_email)) {
                    email_text_input_layout.setError("please enter email");
                    et_email.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_add)) {
                    address_text_input_layout.setError("please enter address");
                    et_add.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_companyname)) {
                    company_text_input_layout.setError("please enter company name");
                    et_companyname.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_companydes)) {
                    companydes_text_input_layout.setError("please enter company description");
                    et_companydes.addTextChangedListener(textWatcher);
                }else if (!Validation.isValidPhoneNumber(getContext(),countryCodeAndroid,
                        et_phn.getText().toString())){
                    // The number is checked together with the selected country code, so changing
                    // the country can make the same digits valid or invalid.
                    phn_text_input_layout.setError("please enter valid phone number");
                    et_phn.addTextChangedListener(textWatcher);
                } else if (editMultipleImage.size() == 0){
                    // At least one gallery image must have been uploaded, which is what fills
                    // editMultipleImage.
                    Utility.AlertDialog(FacebookSdk.getApplicationContext(), "Smart Event+", "Please Add Images", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                } else {
                    editBussines();
                }

            }
        });

        ll_addeventimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog so the upload sends every picked path and appends the
                // reply to editMultipleImage.
                status = 1;
                // Only the gallery choice does anything; the camera and video callbacks are empty.
                ImageManipulation.showPictureDialog(getContext(), true, getActivity(), new ImageManipulation.SelectImageListner() {
                    @Override
                    public void fromGallery() {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        // EXTRA_ALLOW_MULTIPLE lets the picker return several images in ClipData
                        // instead of one Uri in getData.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // onActivityResult routes this result to the multi-image branch.
                        startActivityForResult(intent, PICK_IMAGES);
                    }

                    @Override
                    public void fromCamera() {

                    }

                    @Override
                    public void fromVideo() {

                    }
                });
            }
        });

        // Keeps countryCodeAndroid in step with the picker, so later validation and phone_no use
        // the newly chosen code.
        regcountryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCodeAndroid = regcountryCodePicker.getSelectedCountryCode();
            }
        });


        return view;
    }

    /**
     * Sends the edited profile. User and business ids come from Preference, text comes from the
     * fields, and images are sent as server names already returned by setProfileImage. A progress
     * dialog opens first and each callback below closes it.
     */
    public void editBussines() {
        Utility.createProgressDialoge(getContext(), "Please wait");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", Preference.getString(getContext(), "app_user"));
        params.put("business_id", Preference.getString(getContext(), "businessid"));
        params.put("company_name", et_companyname.getText().toString());
        params.put("description", et_companydes.getText().toString());
        params.put("address", et_add.getText().toString());
        params.put("fname", et_fullname.getText().toString());
        params.put("facebook", et_editfb.getText().toString());
        params.put("instagram", et_editinsta.getText().toString());
        params.put("whatsapp", et_editwp.getText().toString());
        if (!et_phn.getText().toString().equalsIgnoreCase("")){
            // The field holds digits without the code, so for code "1" and field "6502530000" this
            // sends "+16502530000".
            params.put("phone_no","+"+countryCodeAndroid+et_phn.getText().toString() );
        }
        params.put("lname", et_lname.getText().toString());
        params.put("email", et_email.getText().toString());

        // Keys follow list order, so two names are sent as images[0] and images[1].
        for (int i = 0; i < editMultipleImage.size(); i++) {
            params.put("images[" + i + "]", editMultipleImage.get(i));
        }

        // Logo name from the stored preference or the latest logo upload.
        params.put("logo_image", image);

        ApiCall.volleyPostApi(getContext(), AppConstants.EDIT_BUSSINESS_PROFILE, params, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This local status is the reply's "status" string and hides the static status
                    // field within this callback.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("msg");
                    // "1" means the update was saved; any other value shows the server's msg as an
                    // error.
                    if (status.equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(getContext(), SUCCESS_TYPE, message, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {
                                // Records "mybusiness" in Config.CURRENT_TAG, then leaves this
                                // screen through the activity's back handling once the success
                                // popup's positive button is pressed.
                                Config.CURRENT_TAG = "mybusiness";
                                getActivity().onBackPressed();
                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });
                    } else {
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, message, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {

                            }

                            @Override
                            public void setNegativeListner() {
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks status or msg goes to onError, which
                    // closes the progress dialog and shows the generic server error.
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String error) {
                // The error text is not shown; the user always sees the same message.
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
                // Shown as a normal popup rather than an error.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logo pick: resolves the content Uri to a file path through the DATA column, shows the
        // local bitmap at once, then uploads the file. A Uri that gives no path is reported.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri selectedImageUri = data.getData();
                // The DATA path is needed both to decode the bitmap and to build the upload File.
                String selectedImagePath = ImageManipulation.getRealPathFromUri(selectedImageUri, getContext());

                Utility.log(selectedImagePath);

                Bitmap bm = BitmapFactory.decodeFile(selectedImagePath);
                iv_eventlogo.setImageBitmap(bm);
                // Passes no list because status is 0 here, so only ImagePath is read.
                setProfileImage(selectedImagePath, null);
            } catch (Exception e) {
                e.printStackTrace();
                // setProfileImage opens the progress dialog before it builds the request, so a
                // failure while building it leaves the dialog open; this call closes it.
                Utility.dissmisProgress();
                Utility.toast(getActivity(), "Could not read the picked image");
            }
        } else if (requestCode == PICK_IMAGES && data != null) {
            // Multi-image pick: several selections arrive in ClipData, a single one in getData;
            // either way the paths become a list uploaded with status 1.
            try {
                String[] projection = {MediaStore.MediaColumns.DATA};
                Uri uri;
                ArrayList<String> imagesEncodedList = new ArrayList<String>();
                if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                    // Paths keep the order of the selection, and that order gives the images[i]
                    // part names in the upload.
                    for (int i = 0; i < mClipData.getItemCount(); i++) {

                        ClipData.Item item = mClipData.getItemAt(i);
                        uri = item.getUri();
                        mArrayUri.add(uri);
                        imagesEncodedList.add(ImageManipulation.getRealPathFromUri(uri,getContext()));

                    }
                    // ImagePath is empty because the status 1 branch reads only the list.
                    setProfileImage("", imagesEncodedList);

                } else if (data.getData() != null) {
                    ArrayList<String> imagesEncodedList_ = new ArrayList<String>();
                    Uri mImageUri = data.getData();
                    // Single selection: a one-element list, uploaded as images[0].
                    imagesEncodedList_.add(ImageManipulation.getRealPathFromUri(mImageUri,getContext()));
                    setProfileImage("", imagesEncodedList_);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.dissmisProgress();
                Utility.toast(getActivity(), "Could not read the picked image");
            }
        }
    }

    /**
     * Uploads picked files as a multipart form and, on success, stores the returned server names
     * for editBussines. A progress dialog opens first; every reply path below closes it.
     */
    private void setProfileImage(String ImagePath, ArrayList<String> mImagePath) {

        Utility.createProgressDialoge(getContext(), "Please wait");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Status 0 sends one part from ImagePath and status 1 one part per list entry; any other
        // value sends a form with no parts.
        if (status == 0) {
            File file = new File(ImagePath);
            // The logo is also sent under images[0], so logo and gallery uploads share the same
            // part naming.
            builder.addFormDataPart("images[0]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        } else if (status == 1) {
            for (int i = 0; i < mImagePath.size(); i++) {
                File file = new File(mImagePath.get(i));
                builder.addFormDataPart("images[" + i + "]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }

        // Posted through Retrofit to IMAGE_UPLOAD, while editBussines posts through Volley.
        ApiCall.callPostRetrofit(getContext(), AppConstants.IMAGE_UPLOAD, builder, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();
                        // status is read again when the reply arrives, so it has to keep the value
                        // set at pick time until then.
                        if (status == 0) {
                            // The logo's new server name is the first element of the reply's data
                            // array.
                            image = json.getJSONArray("data").get(0).toString();
                        } else if (status == 1) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Appends rather than replaces, so earlier uploads stay: a
                                    // list of 2 plus a reply of 3 gives 5 names, sent later as
                                    // images[0] to images[4].
                                    editMultipleImage.add(jsonArray.getString(i));
                                }
                                // A new adapter over the same list replaces the old one, with the
                                // same remove-on-click behaviour.
                                imageHorizontalAdapter = new ImageHorizontalAdapter(getContext(), editMultipleImage, new CustomItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        editMultipleImage.remove(position);
                                    }
                                });
                                imageHorizontalAdapter.notifyDataSetChanged();
                                rv_imageList.setAdapter(imageHorizontalAdapter);

                            }
                        }

                    } else {
                        // Any status other than "1" shows the server's msg as a normal popup and
                        // keeps the earlier image names.
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(getContext(), NORMAL_TYPE, json.getString("msg"), new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {
                            }

                            @Override
                            public void setNegativeListner() {
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed reply or missing data field is reported through onError, which
                    // closes the progress dialog.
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
                // The popup is given the application context from FacebookSdk instead of
                // getContext().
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
