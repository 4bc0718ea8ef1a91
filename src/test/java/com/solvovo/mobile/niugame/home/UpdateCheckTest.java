/*
 * Tests the update check HomeActivity runs on start. When the server's android_version is higher
 * than the installed one, the app offers or starts a DownloadManager download, checks the
 * archive's signer against the installed package's and starts an install intent. The download
 * helper reads the queued request, fetches the file itself, marks the request successful,
 * registers archive info with a chosen signer and broadcasts completion. setUp raises the server
 * version to 1.0.1, roots external storage in a temp folder and signs the installed package with
 * RELEASE; tearDown sets the version back to 1.0.0.
 */
package com.solvovo.mobile.niugame.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check of the main screen. The device's download manager and package parser are
 * played by the test: it fetches the file the app asked for from the server, and tells the
 * package manager who signed it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Two distinct signatures: RELEASE matches the installed package and FOREIGN does not.
     */
    private static final Signature RELEASE = new Signature(new byte[]{1, 2, 3, 4});
    private static final Signature FOREIGN = new Signature(new byte[]{9, 8, 7, 6});

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Where the app is expected to save the update, in public Downloads under the temp storage.
     */
    private File apk;
    /**
     * The server's version object, edited in place so the app's check reads the version a test
     * sets.
     */
    private JSONObject version;

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    @Before
    public void setUp() {
        // public folders lie in the external storage, as on a device
        Path storage = RuntimeEnvironment.getTempDirectory().create("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Both roots point at the same folder, so the Downloads directory resolves inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "niugame.apk");
        version = StandIn.server.state.getJSONObject("version");
        version.put("android_version", "1.0.1");
        // the app as installed is signed with the release key; storage was granted earlier
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{RELEASE};
        // Storage starts granted; the mobile-data test denies it again to make the app ask.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Puts back the version setUp raised, so the next test starts from 1.0.0 on the server.
        version.put("android_version", "1.0.0");
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type. Mobile data makes the app ask before
        // downloading, while Wi-Fi starts the download without asking.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private DownloadManager downloads() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private int requests() {
        // Counts every request the download manager holds. try-with-resources closes the cursor.
        try (Cursor c = downloads().query(new DownloadManager.Query())) {
            return c.getCount();
        }
    }

    /** Does the download the app asked for, signed by signer, and reports it complete. */
    private void download(HomeActivity home, Signature signer) throws Exception {
        StandIn.waitFor("the download request", () -> requests() > 0);
        long id;
        String uri;
        try (Cursor c = downloads().query(new DownloadManager.Query())) {
            // Only the first row is read, so a single queued request is expected.
            c.moveToFirst();
            id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
        }
        // The requested URL must be the server base plus android_path.
        assertEquals(StandIn.server.base() + version.getString("android_path"), uri);
        apk.getParentFile().mkdirs();
        // The test fetches the file from that URL itself and writes it where the app expects it.
        try (InputStream in = new URL(uri).openStream()) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        DownloadManager.Request request = shadowOf(downloads()).getRequest(id);
        // Marks the app's request successful, so a query on completion sees success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionName = version.getString("android_version");
        // The archive info for the file's path names the chosen signer. That signer decides
        // whether the app installs the file or deletes it.
        archive.signatures = new Signature[]{signer};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // The completion broadcast, plus 10 ms of idle, lets the app's receiver run.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Ui.idle(10);
    }

    private static void assertInstalls(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install must be a VIEW of the package-archive type, given through the app's file
        // provider.
        assertEquals("com.solvovo.mobile.niugame.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aNewerVersionOnMobileDataAsksForStorageThenDownloadsAndInstalls() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // Storage is denied, so accepting the offer must first ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> screen = Ui.mainScreen();
        HomeActivity home = screen.get();
        StandIn.waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现最新版本，当前处于移动流量确定下载？", StandIn.text(offer.getWindow().getDecorView(), R.id.tv_alert_msg));
        // Nothing is queued before the offer is accepted.
        assertEquals(0, requests());
        offer.findViewById(R.id.bt_alert_pos).performClick();
        // the user grants storage
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Still nothing is queued until the permission result arrives; granting both permissions
        // starts the download.
        assertEquals(0, requests());
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        download(home, RELEASE);
        // The saved bytes must equal "niugame " plus the version in UTF-8, which is what the
        // server serves for 1.0.1.
        assertArrayEquals(("niugame " + version.getString("android_version")).getBytes("UTF-8"), Files.readAllBytes(apk.toPath()));
        assertInstalls(StandIn.next(home));
        // A true download flag in preferences is what a later start checks to install the file
        // without downloading again.
        assertTrue(PreferenceHelper.readBoolean(app, "download", "isDownload"));

        // the next start installs the file already downloaded, without a new download; the
        // permission screen the request opened is still queued, so it is dropped first, or the
        // wait for the next screen could take it before the install comes
        shadowOf(app).clearNextStartedActivities();
        // once the first screen is gone, a finished download opens nothing there
        screen.destroy();
        // With the first screen destroyed, this completion broadcast must start nothing.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Ui.idle(10);
        assertNull(shadowOf(app).getNextStartedActivity());
        HomeActivity again = Ui.mainScreen().get();
        assertInstalls(StandIn.next(again));
        // The count stays at 1, so no second download was queued.
        assertEquals(1, requests());
    }

    @Test
    public void anUpdateSignedByAnotherKeyIsDeletedAndNotInstalled() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // fewer parts than the installed "1.0.0", but higher
        version.put("android_version", "1.1");
        HomeActivity home = Ui.mainScreen().get();
        // on Wi-Fi the download starts without asking
        download(home, FOREIGN);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        assertFalse(PreferenceHelper.readBoolean(app, "download", "isDownload"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anEqualOrOlderVersionDoesNothingAndAFailedCheckSaysSo() {
        network(ConnectivityManager.TYPE_WIFI);
        for (String v : new String[]{"1.0.0", "0.9.9"}) {
            version.put("android_version", v);
            Ui.home();
            long settled = System.currentTimeMillis() + 500;
            // Equal or older versions give no event to wait for, so 500 ms of wall time passes
            // before checking that nothing happened.
            StandIn.waitFor("the check", () -> System.currentTimeMillis() > settled);
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(0, requests());
            assertNull(ShadowToast.getTextOfLatestToast());
        }

        // nothing listens on port 9 of this machine
        SystemConfig.URL_API_HOST = "http://127.0.0.1:9";
        // With the host unreachable, the check must fail with the apply_failed_tips toast and
        // queue no download.
        Robolectric.buildActivity(HomeActivity.class).setup();
        String failed = app.getString(R.string.apply_failed_tips);
        StandIn.waitFor("the failure", () -> ShadowToast.showedToast(failed));
        assertEquals(0, requests());
    }
}
