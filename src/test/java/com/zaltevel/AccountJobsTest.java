package com.zaltevel;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.zaltevel.Activity.CeateBusinessActivity2;
import com.zaltevel.Activity.EmailVerificationActivity;
import com.zaltevel.Activity.ForgotPasswordActivity;
import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Activity.LoginActivity;
import com.zaltevel.Activity.NavigationDrawerActivity;
import com.zaltevel.Activity.RegistrationActivity;
import com.zaltevel.Activity.SelectOptionActivity;
import com.zaltevel.Fragment.EditprofileFragment;
import com.zaltevel.Fragment.ProfileFragment;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Preference;

import org.junit.Test;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestCase {

    private CharSequence error(android.app.Activity activity, int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    @Test
    public void launcherOpensTheLoginScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class);
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheBackendsRefusal() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("please enter email address", error(login, R.id.uname_text_input));
        type(login, R.id.et_uname, "owner@smartevent.test");
        click(login, R.id.btn_login);
        assertEquals("please enter password", error(login, R.id.pswd_text_input));
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("Invalid email or password", popup().getContentText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachRoleLogsInToItsOwnDrawer() throws Exception {
        NavigationDrawerActivity organizer = follow(login("organizer@smartevent.test", "organizer123"), NavigationDrawerActivity.class);
        NavigationView nav = organizer.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_createevent).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_favourite).isVisible());

        NavigationDrawerActivity owner = follow(login("owner@smartevent.test", "owner123"), NavigationDrawerActivity.class);
        nav = owner.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_mybusiness).isVisible());
        assertEquals("1", Preference.getString(app, "businessid"));
        assertEquals("the password is not kept on the device", "", Preference.getString(app, "password"));

        verifiedUser("3", "visitor@smartevent.test", "Neema", "Said");
        NavigationDrawerActivity visitor = follow(login("visitor@smartevent.test", "secret1"), NavigationDrawerActivity.class);
        nav = visitor.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_qrcode).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_mybusiness).isVisible());
    }

    @Test
    public void forgotPasswordChecksTheAddressAndShowsTheBackendsAnswer() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgotpswd);
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);
        click(forgot, R.id.btn_submit);
        assertEquals("please enter email address", error(forgot, R.id.ti_forgot_password));
        type(forgot, R.id.et_forgot_password, "not-an-address");
        click(forgot, R.id.btn_submit);
        assertEquals("please enter valid email address", error(forgot, R.id.ti_forgot_password));
        type(forgot, R.id.et_forgot_password, "nobody@smartevent.test");
        click(forgot, R.id.btn_submit);
        SweetAlertDialog refusal = popup();
        assertEquals("No account found for nobody@smartevent.test", refusal.getContentText());
        pressOk(refusal);
        type(forgot, R.id.et_forgot_password, "owner@smartevent.test");
        click(forgot, R.id.btn_submit);
        waitUntil("the answer", () -> popup() != refusal);
        SweetAlertDialog sent = popup();
        assertEquals("Password reset instructions have been sent to owner@smartevent.test", sent.getContentText());
        pressOk(sent);
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationChecksEachFieldThenVerifiesTheEmailAndLogsIn() throws Exception {
        SelectOptionActivity select = start(SelectOptionActivity.class);
        click(select, R.id.btn_asbusiness);
        RegistrationActivity form = follow(select, RegistrationActivity.class);
        click(form, R.id.btn_register);
        assertEquals("please enter firstname", error(form, R.id.fullname_text_input_layout));
        type(form, R.id.et_registerfullname, "Juma");
        type(form, R.id.et_registerlname, "Ally");
        type(form, R.id.et_registeremail, "juma@");
        click(form, R.id.btn_register);
        assertEquals("please enter valid email address", error(form, R.id.email_text_input_layout));
        type(form, R.id.et_registeremail, "juma@smartevent.test");
        type(form, R.id.et_registerpswd, "pass123");
        type(form, R.id.et_registercnfrmpswd, "pass124");
        click(form, R.id.btn_register);
        assertEquals("please enter birth date", error(form, R.id.dob_text_input_layout));

        click(form, R.id.et_registerdob);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(1995, 6, 21);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("1995-7-21", ((TextView) form.findViewById(R.id.et_registerdob)).getText().toString());
        type(form, R.id.et_registeraddress, "Uhuru Street 3");
        type(form, R.id.et_registerpin, "11103");
        ((CountryCodePicker) form.findViewById(R.id.regcountryCodeHolder)).setCountryForPhoneCode(255);
        type(form, R.id.et_registerphn, "12345");
        click(form, R.id.btn_register);
        assertEquals("please enter valid phone number", error(form, R.id.phn_text_input_layout));
        type(form, R.id.et_registerphn, "754123456");
        click(form, R.id.btn_register);
        SweetAlertDialog terms = popup();
        assertEquals("select terms and condition", terms.getContentText());
        pressOk(terms);
        click(form, R.id.tv_terms);
        click(form, R.id.btn_register);
        assertEquals("please enter same password", error(form, R.id.cnfrmpassword_text_input_layout));
        type(form, R.id.et_registercnfrmpswd, "pass123");
        // The code is read where a user reads it: the stand-in's printed mail. The app never gets it.
        String code = mailedCode("juma@smartevent.test", () -> {
            click(form, R.id.btn_register);
            waitUntil("registration", () -> shadowOf(form).peekNextStartedActivity() != null);
            return null;
        });
        assertEquals("", AppConstants.VERIFICATION_CODE);

        EmailVerificationActivity verification = follow(form, EmailVerificationActivity.class);
        type(verification, R.id.et_code, "99999");
        click(verification, R.id.btn_verify);
        waitUntil("the backend's refusal", () -> popup() != terms);
        SweetAlertDialog refused = popup();
        assertEquals("Invalid verification code", refused.getContentText());
        pressOk(refused);
        type(verification, R.id.et_code, code);
        click(verification, R.id.btn_verify);
        waitUntil("the verification", () -> popup() != refused);
        pressOk(popup());
        assertEquals(LoginActivity.class.getName(), shadowOf(verification).getNextStartedActivity().getComponent().getClassName());

        // Registered as a business owner with no business yet: the login leads to creating one.
        follow(login("juma@smartevent.test", "pass123"), CeateBusinessActivity2.class);
        assertEquals("2", Preference.getString(app, "selected user"));
        assertEquals("", Preference.getString(app, "pswd") + Preference.getString(app, "registerpswd") + Preference.getString(app, "password"));
    }

    @Test
    public void aSecondRegistrationOfAnAddressIsRefused() throws Exception {
        SelectOptionActivity select = start(SelectOptionActivity.class);
        click(select, R.id.btn_asvisitor);
        RegistrationActivity form = follow(select, RegistrationActivity.class);
        type(form, R.id.et_registerfullname, "Amina");
        type(form, R.id.et_registerlname, "Juma");
        type(form, R.id.et_registeremail, "owner@smartevent.test");
        type(form, R.id.et_registerpswd, "pass123");
        type(form, R.id.et_registercnfrmpswd, "pass123");
        click(form, R.id.et_registerdob);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.et_registeraddress, "Uhuru Street 3");
        type(form, R.id.et_registerpin, "11103");
        ((CountryCodePicker) form.findViewById(R.id.regcountryCodeHolder)).setCountryForPhoneCode(255);
        type(form, R.id.et_registerphn, "754123456");
        click(form, R.id.cb_terms);
        click(form, R.id.btn_register);
        SweetAlertDialog refused = popup();
        assertEquals("Email already registered", refused.getContentText());
        pressOk(refused);
        assertNull(shadowOf(form).getNextStartedActivity());

        unreadableReplies(true);
        click(form, R.id.btn_register);
        assertFailureReported();
    }

    @Test
    public void anUnverifiedAccountIsSentToVerification() throws Exception {
        backendCall("userregistration", "fname=Asha&lname=Omari&email=asha@smartevent.test&password=secret1&user_type=3");
        EmailVerificationActivity verification = follow(login("asha@smartevent.test", "secret1"), EmailVerificationActivity.class);
        assertTrue(verification.getIntent().getStringExtra("userid").length() > 0);
    }

    @Test
    public void logoutAsksThenReturnsToLogin() {
        NavigationDrawerActivity drawer = drawer("2", "1", "");
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog confirm = (AlertDialog) latestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the logout", () -> shadowOf(drawer).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Preference.getString(app, "app_user"));

        // A logout the backend refuses keeps the user logged in and says so.
        NavigationDrawerActivity stranger = drawer("999", "1", "");
        ((NavigationView) stranger.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Logout failed.", popup().getContentText());
        assertEquals("999", Preference.getString(app, "app_user"));
    }

    @Test
    public void profileShowsTheUserAndAnEditShowsOnReturn() throws Exception {
        NavigationDrawerActivity drawer = open(drawer("1", "2", "1"), R.id.nav_profile);
        assertTrue(shownFragment(drawer) instanceof ProfileFragment);
        TextView name = drawer.findViewById(R.id.et_fullname);
        waitUntil("the profile", () -> name.getText().toString().equals("Amina"));
        assertEquals("+255712345678", ((TextView) drawer.findViewById(R.id.et_phn)).getText().toString());

        click(drawer, R.id.iv_pencil);
        assertEquals("editprofile", Config.CURRENT_TAG);
        ItemActivity edit = follow(drawer, ItemActivity.class);
        assertTrue(shownFragment(edit) instanceof EditprofileFragment);
        assertEquals("Amina", ((TextView) edit.findViewById(R.id.et_fullname)).getText().toString());
        assertEquals("712345678", ((TextView) edit.findViewById(R.id.et_phn)).getText().toString().replace(" ", ""));
        type(edit, R.id.et_phn, "7123");
        click(edit, R.id.btn_update);
        assertEquals("please enter valid phone numeber", error(edit, R.id.phn_text_input_layout));
        type(edit, R.id.et_phn, "712345678");
        assertNull("a valid number clears the error", error(edit, R.id.phn_text_input_layout));
        type(edit, R.id.et_fullname, "Aminata");
        click(edit, R.id.btn_update);
        SweetAlertDialog saved = popup();
        assertEquals("Profile updated", saved.getContentText());
        pressOk(saved);
        assertTrue(edit.isFinishing());

        returnTo(drawer);
        waitUntil("the refreshed profile", () -> name.getText().toString().equals("Aminata"));

        // A user who gave no phone number opens the edit screen with the field empty.
        String user = backendCall("userregistration", "fname=Asha&lname=Omari&email=nophone@smartevent.test&password=secret1&user_type=3")
                .getString("user_id");
        NavigationDrawerActivity other = open(drawer(user, "3", ""), R.id.nav_profile);
        waitUntil("the profile", () -> text(other, R.id.et_fullname).equals("Asha"));
        click(other, R.id.iv_pencil);
        assertEquals("", text(follow(other, ItemActivity.class), R.id.et_phn));
    }
}
