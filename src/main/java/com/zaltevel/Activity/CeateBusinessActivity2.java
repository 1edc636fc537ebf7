/*
 * Collects a new business's logo, gallery images, name, description and Facebook, Instagram and
 * WhatsApp links, then registers the business with the server. Each picked picture is uploaded
 * right away by setProfileImage. The names the upload endpoint returns are kept in image (the
 * logo) and multipleImage (the gallery), and these names, not local files, are later sent with the
 * form. The static status flag is set by whichever picker the user opened. It decides how the
 * upload body is built and where the response is stored. Only when every check in the submit
 * handler passes does postCreateBusiness send the text fields with the stored names; on success it
 * saves the business id and opens NavigationDrawerActivity.
 */
package com.zaltevel.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltevel.Adapter.ImageHorizontalAdapter;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.CustomItemClickListener;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.ImageManipulation;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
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

public class CeateBusinessActivity2 extends AppCompatActivity {

    Button btn_businesscreate;
    /**
     * Copies of the text fields, taken only after every submit check has passed, and read by
     * postCreateBusiness and postdata.
     */
    String companyname, companydes, instalink, fblink, wplink;
    Context context;
    LinearLayout ll_addimg;
    ImageHorizontalAdapter imageHorizontalAdapter;
    /**
     * Server-side names of the uploaded business images, in upload order. Index i is sent as the
     * images[i] field, and later picks append to the list instead of replacing it.
     */
    ArrayList<String> multipleImage;

    ImageView iv_opengalery, iv_back;
    /**
     * Request codes used only by selectImage. RESULT has the same value as PICK_IMAGE, so a
     * gallery pick started there is handled by the logo branch of onActivityResult.
     */
    private static int RESULT = 1;
    private static int REQUEST_CAMERA = 10;
    /**
     * image holds the server's name for the uploaded logo and stays empty until a logo upload
     * succeeds. picturePath is the local path of the last picked logo and is reset to empty when a
     * pick cannot be read.
     */
    String image = "", picturePath = "";
    Activity activity;
    TextInputLayout companyname_text_input, companydes_textinput, companyfb_text_input_layout, companyinsta_text_input_layout, companywp_text_input_layout;
    TextWatcher textWatcher;
    RecyclerView rv_imageList;
    TextInputEditText et_company_name, et_company_des, et_companyfb, et_companyinsta, et_companywp;
    public static final int PICK_IMAGE = 1;
    public static final int MULTIPLE = 2;
    // 0 = uploading the logo image, 1 = uploading business images
    public static int status;
    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceate_business2);
        context = this;
        activity = this;
        iv_opengalery = findViewById(R.id.iv_open_gallery);
        iv_back = findViewById(R.id.iv_back);
        btn_businesscreate = findViewById(R.id.btn_businesscreate);
        et_company_name = findViewById(R.id.et_companyname);
        et_company_des = findViewById(R.id.et_companydes);
        et_companyinsta = findViewById(R.id.et_companyinsta);
        et_companyfb = findViewById(R.id.et_companyfb);
        et_companywp = findViewById(R.id.et_companywp);
        companyname_text_input = findViewById(R.id.company_text_input_layout);
        companydes_textinput = findViewById(R.id.companydes_text_input_layout);
        ll_addimg = findViewById(R.id.ll_addbissimg);
        rv_imageList = findViewById(R.id.rv_businessimg);
        companyfb_text_input_layout = findViewById(R.id.companyfb_text_input_layout);
        companyinsta_text_input_layout = findViewById(R.id.companyinsta_text_input_layout);
        companywp_text_input_layout = findViewById(R.id.companywp_text_input_layout);
        multipleImage = new ArrayList<>();
        // Horizontal strip that previews the uploaded business images through
        // ImageHorizontalAdapter.
        rv_imageList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_imageList.setLayoutManager(layoutManager);
        // Shared watcher that is attached to whichever field fails validation. It clears that
        // field's error once the text becomes non-empty; deleting the text back to empty leaves
        // the error in place.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().equalsIgnoreCase("")) {
                    // The changed field is found by comparing the hash code of each field's
                    // Editable with the one passed in. The first match in this order wins.
                    if (et_company_name.getText().hashCode() == editable.hashCode()) {
                        companyname_text_input.setErrorEnabled(false);
                    } else if (et_company_des.getText().hashCode() == editable.hashCode()) {
                        companydes_textinput.setErrorEnabled(false);
                    } else if (et_companyfb.getText().hashCode() == editable.hashCode()) {
                        companyfb_text_input_layout.setErrorEnabled(false);
                    } else if (et_companyinsta.getText().hashCode() == editable.hashCode()) {
                        companyinsta_text_input_layout.setErrorEnabled(false);
                    } else if (et_companywp.getText().hashCode() == editable.hashCode()) {
                        companywp_text_input_layout.setErrorEnabled(false);
                    }
                }
            }
        };

        ll_addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting status to 1 before the dialog opens makes the later upload response
                // append to multipleImage instead of setting the logo.
                status = 1;
                // The fromCamera and fromVideo callbacks are empty, so only the gallery choice
                // starts a pick.
                ImageManipulation.showPictureDialog(CeateBusinessActivity2.this, true, CeateBusinessActivity2.this, new ImageManipulation.SelectImageListner() {
                    @Override
                    public void fromCamera() {

                    }

                    @Override
                    public void fromGallery() {
                        // EXTRA_ALLOW_MULTIPLE lets the picker return several images as ClipData.
                        // Request code 25 routes them to the second branch of onActivityResult.
                        // Unlike the logo picker, no storage permission is checked here.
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
        iv_opengalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 0 makes setProfileImage send a single images[0] part and keep the first
                // returned name in image.
                status = 0;
                // Both the read and the write storage permissions must already be granted before
                // the picker opens; otherwise both are requested together.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // PICK_IMAGE routes the result to the logo branch of onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
                } else {
                    // Handled in onRequestPermissionsResult under PICK_IMAGE. A grant does not
                    // reopen the picker, so the user has to tap again.
                    ActivityCompat.requestPermissions(CeateBusinessActivity2.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_IMAGE);
                }

            }
        });
        btn_businesscreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and only the first failure is reported per tap. For
                // example, with a logo uploaded but an empty name, only the name error appears,
                // even if the description is empty too. A failing field gets the shared watcher so
                // that its error clears when the user types.
                if (image.equalsIgnoreCase("")) {
                    SweetAlertDialog.sweetPopup(CeateBusinessActivity2.this, ERROR_TYPE, "add logo image", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                } else if (Utility.edittextIsEmpty(et_company_name)) {
                    companyname_text_input.setError("enter company name");
                    et_company_name.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_company_des)) {
                    companydes_textinput.setError("enter company description");
                    et_company_des.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_companyfb)) {
                    companyfb_text_input_layout.setError("enter company facebook link");
                    et_companyfb.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_companyinsta)) {
                    companyinsta_text_input_layout.setError("enter company instagram link");
                    et_companyinsta.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_companywp)) {
                    companywp_text_input_layout.setError("enter company whatsapp link");
                    et_companywp.addTextChangedListener(textWatcher);
                } else if (!et_companyfb.getText().toString().startsWith("https://") && !et_companyfb.getText().toString().startsWith("http://")) {
                    companyfb_text_input_layout.setError("enter company facebook link  must start with the https:// Or http://");
                    et_companyfb.addTextChangedListener(textWatcher);
                } else if (!et_companyinsta.getText().toString().startsWith("https://") && !et_companyinsta.getText().toString().startsWith("http://")) {
                    companyinsta_text_input_layout.setError("enter company instagram link  must start with the https:// Or http://");
                    et_companyinsta.addTextChangedListener(textWatcher);
                } else if (!et_companywp.getText().toString().startsWith("https://") && !et_companywp.getText().toString().startsWith("http://")) {
                    companywp_text_input_layout.setError("enter company whatsapp link  must start with the https:// Or http://");
                    et_companywp.addTextChangedListener(textWatcher);
                } else if (picturePath.equalsIgnoreCase("")) {
                    Utility.AlertDialog(CeateBusinessActivity2.this, "Smart Event+", "Please Add Logo Image", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                } else if (multipleImage.size() == 0) {
                    Utility.AlertDialog(CeateBusinessActivity2.this, "Smart Event+", "Please Add Images", new DialogCallBackListner() {
                        @Override
                        public void setPositiveListner() {

                        }

                        @Override
                        public void setNegativeListner() {

                        }
                    });
                } else {

                    // The fields are read only here, after validation, so the values sent always
                    // match what passed the checks.
                    companydes = et_company_des.getText().toString();
                    companyname = et_company_name.getText().toString();
                    instalink = et_companyinsta.getText().toString();
                    fblink = et_companyfb.getText().toString();
                    wplink = et_companywp.getText().toString();
                    postCreateBusiness();
                }

            }
        });

    }

    /**
     * Sends the business as plain form fields through Volley. The progress dialog opened here
     * stays up until one of the three callbacks closes it.
     */
    private void postCreateBusiness() {
        Utility.createProgressDialoge(this, "Please wait");
        Map<String, String> map = new HashMap<>();
        // The owner id is read from the "app_user" preference.
        map.put("user_id", Preference.getString(this, "app_user"));
        map.put("company_name", companyname);
        map.put("instagram", instalink);
        map.put("facebook", fblink);
        map.put("whatsapp", wplink);
        map.put("description", companydes);
        // Each uploaded name becomes its own indexed key. With three names the map gets images[0],
        // images[1] and images[2].
        for (int i = 0; i < multipleImage.size(); i++) {
            map.put("images[" + i + "]", multipleImage.get(i));
        }
        // logo_image carries the name the upload endpoint returned, not the local picturePath.
        map.put("logo_image", image);

        ApiCall.volleyPostApi(getApplicationContext(), AppConstants.CREATE_BUSINESS, map, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when status or msg is missing. That goes to
                    // the catch below and shows the generic server-error popup.
                    String s = jsonObject.getString("status");
                    Log.e("status", s);
                    if (s.equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();

                        // optString yields an empty string when business_id is absent, and that
                        // value is then stored under both preference keys.
                        String busi_id = jsonObject.optString("business_id");
                        Preference.setString(getApplicationContext(), Preference.BUSINESS_ID, busi_id);
                        AppConstants.APPROVE_STATUS = jsonObject.getString("approve_status");
                        Preference.setString(CeateBusinessActivity2.this, "businessid", busi_id);
                        String msg = jsonObject.getString("msg");
                        SweetAlertDialog.sweetPopup(CeateBusinessActivity2.this, SUCCESS_TYPE, msg, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {

                                // Navigation happens only when the success popup's positive button
                                // is pressed. The activity is then finished, so Back does not
                                // return to the filled form.
                                Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);

                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });
                    } else {
                        String msg = jsonObject.getString("msg");
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(CeateBusinessActivity2.this, ERROR_TYPE, msg, new DialogCallBackListner() {
                            @Override
                            public void setNegativeListner() {

                            }

                            @Override
                            public void setPositiveListner() {

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is reported through this listener's own onError, which
                    // closes the progress dialog and shows "No Response from Server".
                    onError(String.valueOf(e));
                }
                // This log runs after the handling in every case, including after a parse failure.
                Log.e("response", response.toString());
            }

            @Override
            public void onError(String message) {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(CeateBusinessActivity2.this, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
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
                SweetAlertDialog.sweetPopup(CeateBusinessActivity2.this, NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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
     * Alternative picker dialog. Camera starts image capture with REQUEST_CAMERA, and Gallery
     * starts ACTION_PICK with RESULT. The choice is matched by its label text, so renaming an item
     * also means changing its comparison.
     */
    public void selectImage() {
        final CharSequence[] item = {"camera", "Gallery", "cancle"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Take pic");
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                if (item[i].equals("camera")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (item[i].equals("Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT);
                } else if (item[i].equals("cancle")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    //for permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the PICK_IMAGE request is handled, and only grantResults[0] is checked, which is
        // the read permission because it comes first in the request. A refusal shows a toast.
        switch (requestCode) {
            case PICK_IMAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
        }
    }

    // results of the logo pick (PICK_IMAGE) and the business images pick (25)
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        // Logo pick. The content Uri is resolved to a file path through the MediaStore DATA
        // column, and that path is used both for the preview and for the upload. A Uri that gives
        // no path is reported as the business images' picks are.
        if (requestcode == PICK_IMAGE && resultcode == Activity.RESULT_OK && data != null) {
            try {
                Uri selectImage = data.getData();

                // The preview is decoded from the same path before the upload starts, so it shows
                // even if the upload later fails.
                picturePath = ImageManipulation.getRealPathFromUri(selectImage, this);
                Utility.log(picturePath);
                iv_opengalery.setImageBitmap(BitmapFactory.decodeFile(picturePath));

                // status was set to 0 by the logo click, so setProfileImage uses path and ignores
                // the null list.
                setProfileImage(picturePath, null);
            } catch (Exception e) {
                e.printStackTrace();
                picturePath = "";
                // setProfileImage may already have opened the progress dialog before the failure,
                // so it is closed here.
                Utility.dissmisProgress();
                Utility.toast(this, "Could not read the picked image");
            }
        } else if (requestcode == 25 && data != null) {
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                ArrayList<String> tempPath = new ArrayList<>();
                if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {

                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();
                        mArrayUri.add(uri);
                        tempPath.add(ImageManipulation.getRealPathFromUri(uri, this));
                    }
                    setProfileImage("", tempPath);
                } else if (data.getData() != null) {
                    tempPath.add(ImageManipulation.getRealPathFromUri(data.getData(), this));
                    setProfileImage("", tempPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.dissmisProgress();
                Utility.toast(this, "Could not read the picked image");
            }
        }
    }


    /**
     * Builds a multipart form from local files and posts it to the image upload endpoint. status
     * is read twice: once here to shape the body, and again when the response arrives to decide
     * where the names go. Starting a pick of the other kind before the reply arrives changes
     * status, and the reply is then routed into the other branch.
     */
    private void setProfileImage(String path, ArrayList<String> paths) {
        Utility.createProgressDialoge(context, "Please wait");
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        if (status == 0) {
            File file = new File(path);
            // The logo always goes in the images[0] part, named after the file, with the whole
            // file as content.
            body.addFormDataPart("images[0]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        } else if (status == 1) {
            // paths must be non-null when status is 1. Both callers in onActivityResult pass a
            // list, with at least one entry in the getData case.
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                body.addFormDataPart("images[" + i + "]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }
        ApiCall.callPostRetrofit(getApplicationContext(), AppConstants.IMAGE_UPLOAD, body, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responces = new JSONObject(response);
                    if (responces.getString("status").equalsIgnoreCase("1")) {

                        if (status == 0) {
                            // Only the first name in data is kept. A later logo upload overwrites
                            // it.
                            image = responces.getJSONArray("data").get(0).toString();
                        } else if (status == 1) {
                            JSONArray data = responces.getJSONArray("data");
                            if (data != null) {
                                // Names are appended, so earlier uploads stay. For example, after
                                // three images, a second pick of two images leaves five entries.
                                for (int i = 0; i < data.length(); i++) {
                                    multipleImage.add(data.getString(i));
                                }
                                // A new adapter over the same list is created on every successful
                                // upload. Tapping an item removes that name from multipleImage, so
                                // it is no longer sent with the business.
                                imageHorizontalAdapter = new ImageHorizontalAdapter(getApplicationContext(), multipleImage, new CustomItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        multipleImage.remove(position);

                                    }
                                });
                                imageHorizontalAdapter.notifyDataSetChanged();
                                rv_imageList.setAdapter(imageHorizontalAdapter);
                            }
                        }

                    } else {
                        // When the server status is not "1", its msg is shown and neither image
                        // nor multipleImage changes.
                        SweetAlertDialog.sweetPopup(CeateBusinessActivity2.this, NORMAL_TYPE, responces.getString("msg"), new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {

                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });
                    }
                    // Runs after both the success branch and the server-refusal branch. A parse
                    // failure skips it, but onError then closes the dialog.
                    Utility.dissmisProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String message) {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(CeateBusinessActivity2.this, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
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
                SweetAlertDialog.sweetPopup(getApplicationContext(), NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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

    /**
     * Alternative submission as a multipart form through the Retrofit helper. It sends the same
     * user id, description and name as postCreateBusiness, but encodes the images and the logo
     * differently. Its onResponse has no body.
     */
    private void postdata() {
        Utility.createProgressDialoge(getApplicationContext(), "Please wait");
        MultipartBody.Builder multiBody = new MultipartBody.Builder();
        multiBody.setType(MultipartBody.FORM);
        multiBody.addFormDataPart("user_id", Preference.getString(getApplicationContext(), "app_user"));
        multiBody.addFormDataPart("description", companydes);
        multiBody.addFormDataPart("company_name", companyname);
        // The whole list becomes one JSON text field. For example, names a.jpg and b.jpg are sent
        // as ["a.jpg","b.jpg"] instead of as indexed keys.
        JSONArray jsonArray = new JSONArray(multipleImage);
        multiBody.addFormDataPart("images", jsonArray.toString());
        // The logo name is wrapped in literal double quotes. For example, logo.png is sent as
        // "logo.png" with the quote marks included.
        multiBody.addFormDataPart("logo_image", "\"" + image + "\"");


        ApiCall.callPostRetrofit(CeateBusinessActivity2.this, AppConstants.CREATE_BUSINESS, multiBody, new ApiCallBackListner() {

            @Override
            public void onResponse(String response) {

            }


            @Override
            public void onError(String message) {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(CeateBusinessActivity2.this, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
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
                SweetAlertDialog.sweetPopup(getApplicationContext(), NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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
}
