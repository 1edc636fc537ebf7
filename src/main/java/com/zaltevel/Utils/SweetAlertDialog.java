/*
 * Static helpers that show the third-party SweetAlert dialog in three forms and report the user's
 * button choice to a DialogCallBackListner. Each method builds a non-cancelable dialog and applies
 * the alert type and an accent-colored progress bar. Confirm is wired to setPositiveListner and,
 * where a cancel button exists, cancel to setNegativeListner, each after an animated dismiss.
 * sweetPopup and sweetConfirmPopup also restyle the dialog's text and buttons in an
 * OnShowListener, because the library's views can only be reached once the dialog is showing;
 * sweetPopupWithCancle keeps the library's default look.
 */
package com.zaltevel.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;

public class SweetAlertDialog {

    /**
     * Shows a message with a single confirm button. The listener must be non-null, since the
     * confirm click calls it unconditionally.
     */
    public static void sweetPopup(Context context, Integer type, String message,
                                  final DialogCallBackListner dialogCallBackListner) {
        final cn.pedant.SweetAlert.SweetAlertDialog pDialog = new cn.pedant.SweetAlert.SweetAlertDialog(context);
        // With cancelable off, back press and outside taps cannot close the dialog, so the user
        // can leave it only through the confirm button, which runs the callback.
        pDialog.setCancelable(false);
        pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorAccent));
        pDialog.changeAlertType(type);
        pDialog.setTitleText("");
        pDialog.setContentText(message);
        pDialog.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                dialogCallBackListner.setPositiveListner();
            }
        });
        pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The cast holds because this listener is only attached to a library
                // SweetAlertDialog.
                cn.pedant.SweetAlert.SweetAlertDialog dialog = (cn.pedant.SweetAlert.SweetAlertDialog) dialogInterface;
                TextView title_text = dialog.findViewById(R.id.title_text);
                title_text.setTextSize(12);
                TextView content_text = dialog.findViewById(R.id.content_text);
                content_text.setTextSize(12);
                // Equal minimum and maximum fix the message area at five lines tall. Short
                // messages leave blank space, and text beyond five lines does not fit in view.
                content_text.setMinLines(5);
                content_text.setMaxLines(5);
                Button confirm_button = dialog.findViewById(R.id.confirm_button);
                confirm_button.setBackgroundResource(R.drawable.sweet_alert_button);
                confirm_button.setPadding(0, 1, 0, 1);
                confirm_button.setTextSize(12);
                confirm_button.setWidth(14);
            }
        });
        pDialog.show();
    }


    /**
     * Shows a message with Cancel and confirm buttons, each routed to its matching listener
     * method; unlike sweetPopup it adds no restyling when shown.
     */
    public static void sweetPopupWithCancle(Context context, Integer type, String message,
                                            final DialogCallBackListner dialogCallBackListner) {

        final cn.pedant.SweetAlert.SweetAlertDialog pDialog = new cn.pedant.SweetAlert.SweetAlertDialog(context);
        pDialog.setCancelable(false);
        pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorAccent));
        pDialog.changeAlertType(type);
        pDialog.setTitleText("");
        pDialog.setContentText(message);
        // The library shows its cancel button only when a cancel text is set before the dialog is
        // created.
        pDialog.setCancelText("Cancel");
        pDialog.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                dialogCallBackListner.setNegativeListner();
            }
        });
        pDialog.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                dialogCallBackListner.setPositiveListner();
            }
        });
        pDialog.show();
    }


    /**
     * Full confirmation dialog with a caller-supplied title, body and both button labels; confirm
     * maps to setPositiveListner and cancel to setNegativeListner.
     */
    public static void sweetConfirmPopup(Context context, Integer type, String title, String info, String confirmText,
                                         String cancelText, final DialogCallBackListner dialogCallBackListner) {

        final cn.pedant.SweetAlert.SweetAlertDialog pDialog = new cn.pedant.SweetAlert.SweetAlertDialog(context);
        pDialog.setCancelable(false);
        pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorAccent));
        pDialog.changeAlertType(type);
        pDialog.setTitleText(title);
        pDialog.setContentText(info);
        pDialog.setConfirmText(confirmText);
        // setCancelButton sets the cancel label and its click handler in one call.
        pDialog.setCancelButton(cancelText
                , new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        dialogCallBackListner.setNegativeListner();
                    }
                });
        pDialog.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                dialogCallBackListner.setPositiveListner();
            }
        });

        pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                cn.pedant.SweetAlert.SweetAlertDialog dialog = (cn.pedant.SweetAlert.SweetAlertDialog) dialogInterface;
                TextView title_text = dialog.findViewById(R.id.title_text);
                title_text.setTextSize(12);
                TextView content_text = dialog.findViewById(R.id.content_text);
                content_text.setTextSize(12);
                // Here the message area grows with the text from two up to five lines, instead of
                // the fixed five lines used by sweetPopup.
                content_text.setMinLines(2);
                content_text.setMaxLines(5);
                Button confirm_button = dialog.findViewById(R.id.confirm_button);
                confirm_button.setBackgroundResource(R.drawable.sweet_alert_button);
                confirm_button.setPadding(0, 1, 0, 1);
                confirm_button.setTextSize(12);
                confirm_button.setWidth(14);

                // The cancel button gets the same background, padding, text size and width as
                // confirm, so the two buttons look matched.
                Button cancel_button = dialog.findViewById(R.id.cancel_button);
                cancel_button.setBackgroundResource(R.drawable.sweet_alert_button);
                cancel_button.setPadding(0, 1, 0, 1);
                cancel_button.setTextSize(12);
                cancel_button.setWidth(14);
            }
        });
        pDialog.show();
    }


}
