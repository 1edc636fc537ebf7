/*
 * Starts the QR scanner once the camera permission is held. Tapping the scan button checks CAMERA.
 * If it is granted, QrCodeActivity opens. If not, the permission is requested with request code 1,
 * and onRequestPermissionsResult only confirms a grant with a Snackbar, so the user taps scan
 * again to open the scanner. The title is set in the activity's toolbar, and updateUI lets other
 * code hide the hint text.
 */
package com.zaltevel.Fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltevel.Activity.QrCodeActivity;
import com.zaltevel.R;
import com.zaltevel.Utils.AppConstants;

import static android.Manifest.permission.CAMERA;

/**
 * @ This is being used to Scan the Qr code
 */

public class QrcodeFragment extends Fragment {

    private static final int PERMISSION_REQUEST_CODE = 200;
    Button btn_scan;
    public TextView txt_scantxt;
    TextView toolbar_title;
    Toolbar toolbar;

    public QrcodeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        btn_scan = (Button) view.findViewById(R.id.btn_scan);
        txt_scantxt = (TextView) view.findViewById(R.id.txt_scanxt);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        toolbar_title.setText("QR Code");
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check runs on every tap, so a permission revoked in system settings is
                // caught before the scanner launches.
                if (checkPermission()) {

                    startActivity(new Intent(getContext(), QrCodeActivity.class));
                }
                else
                {
                    // The fragment's own requestPermissions sends the answer back to
                    // onRequestPermissionsResult here. The code 1 must match the check there.
                    requestPermissions(new String[]{CAMERA}, 1);
                }
            }
        });
        txt_scantxt.setText(AppConstants.QR_CODE);
        txt_scantxt.setText("IF QR CODE IS SCAN SPECIFIC BUSINESS WILL BE ADDED TO THE FAVOURITES !!");
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 1){
            // An empty result array, as happens when the request is interrupted, is ignored.
            if(grantResults.length>0){
                boolean cameraAccepted = grantResults[0]== PackageManager.PERMISSION_GRANTED;
                if(cameraAccepted){
                    Snackbar.make(getView(),"Permission Granted, Now you can access location data and camera.",Snackbar.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * INVISIBLE hides the hint but keeps its space in the layout.
     */
    public void updateUI()
    {
        txt_scantxt.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private boolean checkPermission()
    {
        int result = ContextCompat.checkSelfPermission(getContext(), CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
