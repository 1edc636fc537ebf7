package com.zaltevel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zaltevel.R;
import com.zaltevel.Utils.Preference;

import androidmads.library.qrgenearator.QRGEncoder;

/**
 * Shows the QR code of the owner's business id, the code a visitor's QrCodeActivity scans to add
 * the business to favourites.
 */
public class DisplayQrFragment extends Fragment {
    ImageView iv_qrcode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_display_qr, container, false);
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        toolbar_title.setText("QR Code");
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        try {
            iv_qrcode.setImageBitmap(new QRGEncoder(Preference.getString(getContext(), "businessid"), 500).getBitmap());
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return view;
    }
}
