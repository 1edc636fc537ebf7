/*
 * General helpers used across the app. They cover one shared progress spinner, toasts, snackbars
 * and log lines under a common tag, and empty-text checks. They also provide a connectivity check,
 * an OK alert, current-time formatting, keyboard hiding and picking a word from a string. The
 * spinner lives in a single static field, so createProgressDialoge must run before
 * dissmisProgress, and a newer spinner replaces any earlier one still showing.
 */
package com.zaltevel.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.Interface.OTPDialogCallBackListner;
import com.zaltevel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utility {
    /**
     * The one spinner shared by every caller. It keeps the Context it was built with until the
     * next spinner replaces it.
     */
    private static ProgressDialog progressDialog;

    public static ProgressDialog createProgressDialoge(Context context, String msg) {

        // Closing any visible spinner first keeps at most one on screen. Without this step the old
        // spinner would stay up with no reference left to dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        // A transparent window background leaves only the spinner visible, with no dialog box
        // behind it.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void dissmisProgress() {
        // Dismisses whichever spinner was created last. If none was ever created, the field is
        // null and this call throws.
        progressDialog.dismiss();
    }

    public static void toast(Activity context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    public static void log(String message) {
        Log.v("SulatiMakutano", " " + message);
    }

    public static void log_api_request(String message) {
        Log.d("SulatiMakutano", "API REQUEST =>  " + message);
    }

    public static void log_api_response(String message) {
        Log.d("SulatiMakutano", "API RESPONSE =>  " + message);
    }

    public static void log_api_failure(String message) {
        Log.e("SulatiMakutano", " " + message);
    }

    public static void open_snack(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();

    }

    public static boolean edittextIsEmpty(TextInputEditText ed) {
        // Trimmed text that is empty, or the literal word null in any letter case, counts as
        // empty, so "  NULL " returns true.
        if (ed.getText().toString().trim().equalsIgnoreCase("") ||
                ed.getText().toString().trim().equalsIgnoreCase("null")) {
            return true;
        }
        return false;

    }

    public static boolean stringIsEmpty(String string) {
        // The string must not be null. Whitespace is not trimmed here, so " " returns false.
        if (string.equalsIgnoreCase("") || string.isEmpty()) {
            return true;
        }
        return false;

    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all, so this returns false instead
        // of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void AlertDialog(final Context context, String title, String description, final DialogCallBackListner statusCallBackListner) {
        // Only an OK button is wired. The builder's default cancelability lets back press close
        // the dialog without calling the listener.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        statusCallBackListner.setPositiveListner();
                    }
                })
                .show();
    }

    public static String getCurrentTime(String format) {

        Date currentTime = Calendar.getInstance().getTime();

        System.out.println("Current time => " + currentTime);

        // Formats with the device's default locale and time zone; for example, the pattern HH:mm
        // at 2:05 in the afternoon gives 14:05.
        SimpleDateFormat df = new SimpleDateFormat(format);
        String formattedDate = df.format(currentTime);
        return formattedDate;
    }

    public static void PromptDialog(final Context context, String title, String description, final DialogCallBackListner statusCallBackListner) {
    }

    public static void PromptDialog(final Context context, String title, String description) {
    }

    public static void OTPDialog(final Context context, String title, String description, OTPDialogCallBackListner statusCallBackListner) {
    }

    public static void AlertDialogInviteFriends(Context context, String title, String description, final DialogCallBackListner statusCallBackListner) {
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // A freshly made View is never attached to a window, so its window token is null and
            // the hide request then matches no window.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static String getSubstring(String source, int indexs) {
        // Splits on single spaces, so "red green blue" with index 1 gives green. Doubled spaces
        // yield empty words, and an index past the last word throws.
        String substring = source.split(" ")[indexs];
        return substring;
    }


}
