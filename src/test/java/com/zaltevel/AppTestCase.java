package com.zaltevel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevel.Activity.LoginActivity;
import com.zaltevel.Activity.NavigationDrawerActivity;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend stand-in on a free port of this machine,
 * and drives its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;
    private HttpServer unreadable;
    private final Set<Dialog> reported = new HashSet<>();
    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws IOException {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.port() + "/smartevent/api/");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Config.CURRENT_TAG = "";
        Config.SELECTED_PAGE = "";
        AppConstants.TAG_SELECTED_USER = "";
    }

    /**
     * Points the app at a server whose every reply is a page that is not JSON (on), or back at the
     * backend.
     */
    protected void unreadableReplies(boolean on) throws IOException {
        if (unreadable == null) {
            unreadable = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            unreadable.createContext("/", exchange -> {
                byte[] page = "<html>Service busy</html>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            });
            unreadable.start();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + (on ? unreadable.getAddress().getPort() : backend.port()) + "/smartevent/api/");
    }

    /**
     * Waits for the failure popups that a screen's unreadable replies bring, checks that no progress
     * dialog is left open, and closes them.
     */
    protected void assertFailureReported() {
        waitUntil("the failure popup, with no progress dialog left open", () -> shownPopup() != null && !reported.contains(shownPopup())
                && ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        // A screen's other calls are given a moment to fail too, so that their popups are not taken for the next screen's.
        long settled = System.currentTimeMillis() + 500;
        waitUntil("the screen's other calls", () -> System.currentTimeMillis() > settled);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog && dialog.isShowing() && reported.add(dialog)) {
                assertEquals("No Response from Server", ((SweetAlertDialog) dialog).getContentText());
                pressOk((SweetAlertDialog) dialog);
            }
        }
    }

    @After
    public void stopBackend() {
        if (unreadable != null) {
            unreadable.stop(0);
        }
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        backend.stop();
    }

    /** Runs the main looper, with the backend's answers, until the condition holds. */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // not there yet
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the progress dialog the app shows while it waits for the backend has closed. */
    protected void waitForProgress() {
        waitUntil("the backend's answer", () -> !(latestDialog() instanceof ProgressDialog && latestDialog().isShowing()));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Brings an activity back to the front, as when the screen above it closes. */
    protected void returnTo(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitUntil("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Logs in through the login screen and waits for the screen it leads to. */
    protected LoginActivity login(String email, String password) {
        final LoginActivity login = start(LoginActivity.class);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        type(login, R.id.et_uname, email);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitUntil("the login answer", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** The popup the app shows last, once it is shown. */
    protected SweetAlertDialog popup() {
        waitUntil("a popup", () -> shownPopup() != null);
        return shownPopup();
    }

    private SweetAlertDialog shownPopup() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof SweetAlertDialog && dialogs.get(i).isShowing()) {
                return (SweetAlertDialog) dialogs.get(i);
            }
        }
        return null;
    }

    protected void pressOk(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected Fragment shownFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    protected int rows(View recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recyclerView).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays a recycler view out so that its rows exist as views. */
    protected View row(View recyclerView, int position) {
        RecyclerView list = (RecyclerView) recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Calls the backend directly, for what a test needs in place before the screens it drives. */
    protected JSONObject backendCall(String call, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/smartevent/api/" + call).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Registers and verifies a user of the given type; returns the user id. */
    protected String verifiedUser(String type, String email, String fname, String lname) throws Exception {
        JSONObject[] registered = new JSONObject[1];
        String code = mailedCode(email, () -> registered[0] = backendCall("userregistration", "fname=" + fname + "&lname=" + lname
                + "&email=" + email + "&password=secret1&phone_no=%2B255754111222&user_type=" + type + "&address=Mtaa+1"));
        backendCall("verifyemail", "user_id=" + registered[0].getString("user_id") + "&code=" + code);
        return registered[0].getString("user_id");
    }

    /** Runs the action and returns the verification code that the backend mailed meanwhile to the address. */
    protected String mailedCode(String email, Callable<?> action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            action.call();
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("Verification mail to " + Pattern.quote(email) + ": your code is (\\d+)").matcher(mail.toString());
        assertTrue(mail.toString(), code.find());
        return code.group(1);
    }

    /** Opens the drawer screen as the given user, as after a login. */
    protected NavigationDrawerActivity drawer(String user, String role, String business) {
        loggedInAs(user, role, business);
        return start(NavigationDrawerActivity.class);
    }

    /** Picks a drawer item. */
    protected NavigationDrawerActivity open(NavigationDrawerActivity drawer, int item) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(getMainLooper()).idle();
        return drawer;
    }

    /** Stores a user's login as LoginActivity does. */
    protected void loggedInAs(String userId, String userType, String businessId) {
        Preference.setString(app, "app_user", userId);
        Preference.setString(app, "selected user", userType);
        Preference.setString(app, "businessid", businessId);
        AppConstants.TAG_SELECTED_USER = userType;
    }

    /** Answers the picker the host opened last with the given pictures, as the gallery would. */
    protected void pick(Activity host, File... pictures) {
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        if (pictures.length == 1) {
            data.setData(MediaStoreProvider.uriOf(pictures[0]));
        } else {
            ClipData clip = ClipData.newRawUri("pictures", MediaStoreProvider.uriOf(pictures[0]));
            for (int i = 1; i < pictures.length; i++) {
                clip.addItem(new ClipData.Item(MediaStoreProvider.uriOf(pictures[i])));
            }
            data.setClipData(clip);
        }
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(getMainLooper()).idle();
    }

    /** Chooses an item of the list dialog shown last. */
    protected void choose(int item) {
        ((android.support.v7.app.AlertDialog) latestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }

    /** A picture on this machine's disk, as the gallery would hand it over. */
    protected File picture(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (InputStream in = AppTestCase.class.getResourceAsStream("/uploads/seed-coffee-shop.png")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** The host's MediaStore: it answers a picked content Uri with the file behind it, or with no path for a null file. */
    public static class MediaStoreProvider extends ContentProvider {
        public static final List<File> files = new ArrayList<>();

        public static Uri uriOf(File file) {
            files.add(file);
            return Uri.parse("content://media/external/images/media/" + (files.size() - 1));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            File file = files.get(Integer.parseInt(uri.getLastPathSegment()));
            cursor.addRow(new Object[]{file == null ? null : file.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
