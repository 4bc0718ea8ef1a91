package com.solvovo.mobile.niugame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.ngps.ui.account.AccountFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.RollBackpackActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import niuserver.NiuServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-in server in the tests' JVM, waiting for the replies it sends, and the steps every
 * test takes: a fresh start, users of its own, typing and tapping, the next screen, toasts and
 * popups.
 */
public final class StandIn {

    public static NiuServer server;

    private StandIn() {
    }

    /** Starts the server once and points the app's host lookup (SystemConfig.DEFAULT_URL) at it. */
    public static synchronized NiuServer start() {
        if (server == null) {
            try {
                server = new NiuServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("niugame.default_url", lookupUrl());
        }
        return server;
    }

    public static String lookupUrl() {
        return server.base() + "/About/getApiurl/";
    }

    /**
     * The rule every test class holds: fresh() before each test and, after it, settle(), so that
     * its replies land in the test itself (Robolectric runs the main looper while it sets up the
     * next test, before any rule or @Before of that test).
     */
    public static TestRule eachTest() {
        return new ExternalResource() {
            @Override
            protected void before() {
                fresh();
            }

            @Override
            protected void after() {
                settle();
            }
        };
    }

    /**
     * A fresh start (before each test, see eachTest; within a test, for another user afresh).
     * All tests share one JVM: Robolectric makes a new application for each, but the app's static
     * fields and its background threads outlive a test. So: the replies still on their way land
     * now, then what they and the earlier screens left is dropped — screens on EventBus's default
     * bus (they would answer later events with their own user), the HUD's dialog (dismissing it
     * would fail), ButterKnife's click lock (a test that ended right after a click never ran its
     * re-enable post), FileProvider's roots (they name an earlier test's folders), the login and
     * the app's other statics, and the toasts, dialogs, windows and started screens the late
     * replies made. The app then points at the server, signed out.
     */
    public static void fresh() {
        start();
        // a late reply must not dismiss the HUD of a screen whose window is gone
        ReflectionHelpers.setStaticField(NGHud.class, "dialog", null);
        settle();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // and a HUD a late reply showed is not dismissed later either
        ReflectionHelpers.setStaticField(NGHud.class, "dialog", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Application app = ApplicationProvider.getApplicationContext();
        ApplicationHelper.mRemoveLoginData(app);
        ApplicationHelper.token = null;
        ApplicationHelper.isLogin = false;
        ApplicationHelper.matchSelectId = null;
        ApplicationHelper.matchSelect = 0;
        ApplicationHelper.matchStatus = 0;
        AccountFragment.fragment = null;
        HomeActivity.isRestart = false;
        NgBackpackActivity.showMore = false;
        NgBackpackActivity.listner = null;
        RollBackpackActivity.listner = null;
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        ShadowToast.reset();
        ShadowDialog.reset();
        shadowOf(app).clearNextStartedActivities();
        SystemConfig.DEFAULT_URL = lookupUrl();
        SystemConfig.URL_API_HOST = server.base();
    }

    /**
     * Runs the main looper until no background work of the app is left (replies on their way,
     * the area files being read, a picture being fetched) and what it posted has run.
     */
    public static void settle() {
        waitFor("the app's background work", () -> {
            boolean quiet = quiet();
            idle();
            return quiet && quiet();
        });
    }

    private static boolean quiet() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() != Thread.currentThread() && busy(t.getKey(), t.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean busy(Thread thread, StackTraceElement[] stack) {
        // the app's threads carry the default names; one just started has no frames yet
        if (stack.length == 0 && thread.getName().startsWith("Thread-")) {
            return true;
        }
        for (StackTraceElement e : stack) {
            if (e.getClassName().startsWith("com.solvovo.mobile.")) {
                return true;
            }
        }
        return false;
    }

    /** Runs what is due on the main looper. */
    /**
     * Makes the stored login one the server no longer knows. Replies still on their way would
     * store the valid token back, so they are waited for first.
     */
    public static void expireLogin() {
        settle();
        PreferenceHelper.write(ApplicationProvider.getApplicationContext(), SystemConfig.ACCOUNT, "token", "expired");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in through the app's login screen, as a user would; afterwards every screen sees the
     * user and the token. Also points the app at the server, as the splash's host lookup does.
     */
    public static void signIn(String userName, String password) {
        start();
        SystemConfig.URL_API_HOST = server.base();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username_login)).setText(userName);
        ((TextView) login.findViewById(R.id.et_pwd_login)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        waitFor("the login", login::isFinishing);
    }

    /** The seeded account (stubs/niuserver/seed.json). */
    public static void signIn() {
        signIn("niutest", "test123");
    }

    /** Signs in as a user of the server's state; returns that user. */
    public static JSONObject signIn(JSONObject user) {
        signIn(user.getString("username"), user.getString("password"));
        return user;
    }

    /** The app's own logout: no user, no token. */
    public static void signOut() {
        ApplicationHelper.mRemoveLoginData(ApplicationProvider.getApplicationContext());
    }

    /**
     * A new user of the test's own in the server's state, not signed in: password "pass123",
     * 1000 yuan in the main account, nothing else; fields given as name, value pairs replace these.
     */
    public static JSONObject newUser(Object... fields) {
        start();
        JSONObject u = new JSONObject();
        String id = server.nextId();
        u.put("user_id", id);
        u.put("username", "u" + id);
        u.put("password", "pass123");
        u.put("nickname", "");
        u.put("phone", "");
        u.put("money", "1000.00");
        u.put("gbb_money", "0.00");
        u.put("virtual_money", "0");
        u.put("registertime", "2026-12-01");
        for (int i = 0; i < fields.length; i += 2) {
            u.put((String) fields[i], fields[i + 1]);
        }
        server.list("users").add(u);
        return u;
    }

    /** A bank card bound to the user (in Guangzhou, in the name 李四), as the server keeps it. */
    public static JSONObject addCard(JSONObject user, String bankId, String account, boolean isDefault) {
        JSONObject c = new JSONObject(true);
        c.put("id", server.nextId());
        c.put("bank_id", bankId);
        c.put("account", account);
        c.put("account_name", "李四");
        c.put("province", "440000");
        c.put("city", "440100");
        c.put("setdefault", isDefault ? "1" : "0");
        c.put("update_time", "1795000000");
        NiuServer.list(user, "cards").add(c);
        return c;
    }

    /** A user in the server's state, by user name. */
    public static JSONObject serverUser(String userName) {
        return NiuServer.find(server.list("users"), "username", userName);
    }

    /** Runs the main looper until the condition holds; replies arrive from a background thread. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The screen an activity starts next, once it has started it. */
    public static Intent next(Activity from) {
        waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen an activity starts next, which must be of this class. */
    public static Intent next(Activity from, Class<? extends Activity> type) {
        Intent intent = next(from);
        if (!type.getName().equals(screen(intent))) {
            throw new AssertionError("opened " + screen(intent) + ", not " + type.getName());
        }
        return intent;
    }

    /** The screen an activity starts next, which must be of this class, built from the intent it sent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, next(from, type));
    }

    /** A screen started (created, started, resumed and shown) with this intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A screen started as an opener that sends no extras starts it. */
    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** The class name of the screen an intent opens. */
    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows this text. */
    public static void waitText(Activity a, int id, String text) {
        waitFor(text, () -> text.equals(text(a, id)));
    }

    /** The visible view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** A tap once the main looper has run what is due (ButterKnife takes a click again after a post). */
    public static void tap(View v) {
        idle();
        v.performClick();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * Waits for the toast with this text (replies come in the background), then runs what is due
     * on the main looper, so that the next tap is taken.
     */
    public static void toast(String text) {
        try {
            waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", the last was " + ShadowToast.getTextOfLatestToast());
        }
        idle();
    }

    /** Taps and waits for this toast, the toasts before the tap forgotten. */
    public static void tapFor(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        toast(toast);
    }

    public static String string(int id) {
        return ApplicationProvider.getApplicationContext().getString(id);
    }

    /**
     * The shown view that matches, in the newest window that holds one (a popup or a dialog lies
     * over its screen; a window an earlier step left is older), or null.
     */
    public static View inPopup(Predicate<View> wanted) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] roots = windows.getViewRootNames();
        for (int i = roots.length - 1; i >= 0; i--) {
            View v = find(windows.getRootView(roots[i]), wanted);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inPopup(int id) {
        return (T) inPopup(v -> v.getId() == id);
    }

    /** Waits for a shown view that matches (see inPopup). */
    public static View popup(Predicate<View> wanted) {
        waitFor("the popup", () -> inPopup(wanted) != null);
        return inPopup(wanted);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T popup(int id) {
        return (T) popup(v -> v.getId() == id);
    }

    private static View find(View v, Predicate<View> wanted) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (wanted.test(v)) {
            return v.isShown() ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
