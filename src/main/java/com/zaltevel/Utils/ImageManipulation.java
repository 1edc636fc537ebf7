package com.zaltevel.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zaltevel.R;

public class ImageManipulation {

    public interface SelectImageListner {
        void fromCamera();

        void fromGallery();

        void fromVideo();
    }

    /**
     * Shows the image at url, or the placeholder while it loads and when there is none.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(R.drawable.placeholderimage);
        } else {
            Picasso.with(context).load(url).placeholder(R.drawable.placeholderimage).into(imageView);
        }
    }

    /**
     * Lets the user pick where the media comes from: camera or gallery, and video unless
     * imageOnly is set.
     */
    public static void showPictureDialog(Context context, boolean imageOnly, Activity activity, final SelectImageListner listner) {
        final String[] items = imageOnly ? new String[]{"Camera", "Gallery"} : new String[]{"Camera", "Gallery", "Video"};
        new AlertDialog.Builder(activity)
                .setTitle("Select Action")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listner.fromCamera();
                        } else if (which == 1) {
                            listner.fromGallery();
                        } else {
                            listner.fromVideo();
                        }
                    }
                })
                .show();
    }

    /**
     * The file behind a picked content Uri, read from the MediaStore DATA column.
     */
    public static String getRealPathFromUri(Uri uri, Context context) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }
}
