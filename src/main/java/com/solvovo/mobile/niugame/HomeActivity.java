/*
 * Hosts the main five-tab screen and runs an in-app update check. onCreate builds the tab bar and
 * a pager over five fragments whose list positions equal the tab indices, and EventBus events and
 * resume-time flags can switch tabs from elsewhere. At startup the server version is fetched, and
 * the handler compares it with the installed version. When the server version is newer, it either
 * reuses an already downloaded package or asks about mobile data, then storage permission, before
 * queuing a DownloadManager job. The completion broadcast leads to checkStatus, which records the
 * download in preferences and installs the package only if its package name and signatures match
 * this app.
 */
package com.solvovo.mobile.niugame;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.common.model.Version;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.DeleteFileUtil;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.eventbus.ChangeIndex;
import com.solvovo.mobile.niugame.eventbus.ChangeViewpagerIndex;
import com.solvovo.mobile.niugame.mian.DiscoveryFragment;
import com.solvovo.mobile.niugame.mian.HomeMainFragment;
import com.solvovo.mobile.niugame.mian.MessageFragment;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.ui.account.AccountFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.niugame.ngps.ui.fragment.PersonFragment;
import com.solvovo.mobile.niugame.ngps.widget.AlertDialog;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.widget.navigationbar.NavigateTabBar;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;
import com.solvovo.mobile.yplaf.util.NetworkUtils;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends FragmentActivity {

    private static final int REQUEST_PERMISSIONS = 68;
    private static final int REQUEST_PERMISSIONS_PHONE_UUID = 69;
    /**
     * Tab titles: the TAG_PAGE constants are added in onCreate in index order 0 to 4, matching the
     * fragment list, so index 2 is the centre discovery tab.
     */
    private static final String TAG_PAGE_HOME = "首页";
    /**
     * Set to true in onRestart and never reset in this class; being public and static, it outlives
     * this instance.
     */
    public static boolean isRestart = false;
    private static final int REQUEST_CODE = 1001;
    @BindView(R.id.main_tabbar)
    public NavigateTabBar mNavigateTabBar;
    @BindView(R.id.vp_main_viewpager)
    public NoScrollViewPager mNoScrollViewPager;
    @BindView(R.id.tab_more_iv)
    public ImageView mTabMoreIv;
    private PersonFragment personFragment;
    /**
     * Filled by enqueue in showDownloadDialog; checkStatus filters on it so that only this job's
     * row is read.
     */
    private long downloadId;//下载任务id
    /**
     * Null until showDownloadDialog runs. onDestroy uses that to know whether mReceiver was
     * registered, and checkStatus relies on it being set before the receiver can fire.
     */
    private DownloadManager downloadManager;
    private boolean isForceUpdate = true;
    private String versionName;
    private Version version;
    /**
     * Copy of the stored "download"/"isDownload" flag, read once in initData; later preference
     * writes in checkStatus, installAPK and DownOrInstall do not update this field.
     */
    private boolean isDownload;
    /**
     * Download URL from the server reply; it is set in the handler before any path reaches
     * showDownloadDialog(path).
     */
    private String path;
    private String usedVersion;
    /**
     * Absolute path of the same Downloads/niugame.apk file that showDownloadDialog targets; it is
     * set in onCreate before initData so that DownOrInstall can read it.
     */
    private String apkFileName;
    private String title;
    /**
     * Set when an event asks for tab 2; onResume then switches to that tab and clears the flag, so
     * the switch waits until this screen is resumed.
     */
    private boolean change = false;
    private static final String TAG_PAGE_CITY = "账户";
    private static final String TAG_PAGE_MORE = "发现";
    private static final String TAG_PAGE_MESSAGE = "消息";
    private static final String TAG_PAGE_PERSON = "我的";
    /**
     * Tab restored by onResume after a refused login; it starts at 0 and is not reassigned in this
     * class.
     */
    private int oldIndex = 0;
    private int newIndex;
    /**
     * Set by checkIsLoginIn when it opens the login screen, so that onResume moves the tab bar
     * back to oldIndex instead of leaving the account tab shown.
     */
    private boolean changeAcount = false;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private AccountFragment accountFragment;
    /**
     * Created on the main thread during construction, so the version message posted from the HTTP
     * callback is handled on the main thread, where dialogs and the download can start. Only what
     * == 1 is handled; any other status that getCode sends is ignored.
     */
    private Handler vHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    version = (Version) msg.obj;
                    // With no local version name the check stops and nothing is offered.
                    if (!StringUtils.isEmpty(versionName)) {
                        // If the server sends no Android version, "0.0.0" is never higher than the
                        // local version, so no update is offered.
                        usedVersion = StringUtils.isEmpty(version.getAndroid_version()) ? "0.0.0" : version.getAndroid_version();
                        path = version.getAndroid_path();
                        // An update is offered only when the server version is strictly higher,
                        // compared part by part, so "1.0.10" is higher than "1.0.9". Equal
                        // versions do nothing.
                        if (compareVersions(versionName, usedVersion) < 0) {
                            // A package was downloaded before; DownOrInstall decides whether to
                            // install it or fetch it again.
                            if (isDownload) {
                                DownOrInstall(usedVersion);
                            } else {
// 是否有流量网络可用
                                if (NetworkUtils.isMobileData(HomeActivity.this)) {
                                    showNetWorkStatus(HomeActivity.this);
                                } else {
// 网络就绪
                                    initPermission();
                                }
                            }
                        }
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Registered only by showDownloadDialog, for ACTION_DOWNLOAD_COMPLETE; checkStatus then reads
     * the state of the job in downloadId.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
// 检查下载状态
            checkStatus();
        }
    };
    /**
     * True for two seconds after the first back press; a second press inside that window exits.
     */
    private boolean isExit = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_niugame_layout);
        ButterKnife.bind(this);
        // The same fixed file name is used by the download request, installAPK and DownOrInstall.
        File apkf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "niugame.apk");
        apkFileName = apkf.getAbsolutePath();

        // Starts the version request; its reply reaches vHandler later, after the tabs below
        // exist.
        initData();
        mNavigateTabBar.addTab(null, new NavigateTabBar.TabParam(R.mipmap.mian_tab_niu_unselect, R.mipmap.mian_tab_niu_select, TAG_PAGE_HOME));
        mNavigateTabBar.addTab(null, new NavigateTabBar.TabParam(R.mipmap.mian_tab_account_unselect, R.mipmap.mian_tab_account_select, TAG_PAGE_CITY));
//centertab 虚拟出一个标签模拟点击效果
        mNavigateTabBar.addTab(null, new NavigateTabBar.TabParam(1, 1, TAG_PAGE_MORE));
        mNavigateTabBar.addTab(null, new NavigateTabBar.TabParam(R.mipmap.mian_tab_message_unselect, R.mipmap.mian_tab_message_select, TAG_PAGE_MESSAGE));
        mNavigateTabBar.addTab(null, new NavigateTabBar.TabParam(R.mipmap.mian_tab_center_unselect, R.mipmap.mian_tab_center_select, TAG_PAGE_PERSON));

        personFragment = new PersonFragment();
        accountFragment = new AccountFragment();
        // Order must match the addTab calls above, since MyPagerAdapter returns
        // mFragments.get(position) and the listener maps tabIndex to the same positions.
        mFragments.add(new HomeMainFragment());
        mFragments.add(accountFragment);
        mFragments.add(new DiscoveryFragment());
        mFragments.add(new MessageFragment());
        mFragments.add(personFragment);

        MyPagerAdapter adapter = new MyPagerAdapter(this.getSupportFragmentManager());
        mNoScrollViewPager.setAdapter(adapter);
        // Four offscreen pages plus the current one keep all five fragments alive, so switching
        // tabs does not rebuild them.
        mNoScrollViewPager.setOffscreenPageLimit(4);
        mNoScrollViewPager.setNoScroll(true);
        mNavigateTabBar.setFragmentViewpager(mNoScrollViewPager);
        mNavigateTabBar.setTabSelectListener(new NavigateTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NavigateTabBar.ViewHolder holder) {
                // Reset on every selection; only case 2 sets the selected image again and
                // recolours the centre title.
                mTabMoreIv.setImageResource(R.mipmap.mian_tab_discover_unselect);
                switch (holder.tabIndex) {
                    case 1:
                        // Opens LoginActivity when no user is stored; account data loads only for
                        // a logged-in user.
                        boolean b = checkIsLoginIn(HomeActivity.this);
                        if (b) {
                            accountFragment.LoadData();
                        }
                        break;
                    case 2:
                        holder.tabTitle.setTextColor(Color.parseColor("#ED521C"));
                        mTabMoreIv.setImageResource(R.mipmap.mian_tab_discover_select);
                        break;
                    case 4:
                        if (personFragment != null) {
                            // Refreshes the personal page each time its tab is chosen.
                            personFragment.loadData();
                        }
                        break;
                }
            }
        });

        mNavigateTabBar.setContext(HomeActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the tab bar keep its own state across recreation.
        mNavigateTabBar.onSaveInstanceState(outState);
    }

    protected void initData() {
        versionName = SystemTool.getAppVersionName(HomeActivity.this);
        // Reads the flag that checkStatus sets after a successful download.
        isDownload = PreferenceHelper.readBoolean(this, "download", "isDownload");
        getCode();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Returns false, shows a toast and starts LoginActivity when no User object is stored;
     * otherwise it returns true without opening anything.
     */
    public boolean checkIsLoginIn(Context ctx) {
        boolean b = true;
        User user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            changeAcount = true;
            ViewInject.toast(ctx, "您还没有登录");
            ctx.startActivity(new Intent(ctx, LoginActivity.class));
            b = false;
        }
        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending centre-tab switch from changePageIndex; the flag is cleared on every resume,
        // whether or not it was set.
        if (change) {
            mNavigateTabBar.changePage(2);
        }
        change = false;
        // Back from LoginActivity after the account tab was refused, so return to oldIndex.
        if (changeAcount) {
            mNavigateTabBar.changePage(oldIndex);
            changeAcount = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isRestart = true;
    }

    /**
     * Posts the stored token to the version URL. A reply with status 1 and a non-empty data object
     * becomes a Version sent to vHandler with what 1; any other status is sent with what set to
     * that status. The reply's token is passed to SystemConfig.setToken first.
     */
    private void getCode() {
        String url = SystemConfig.getApiUrl(ApiUrl.VERSION_DOWNLOAD_POST);
        String token = PreferenceHelper.readString(HomeActivity.this, SystemConfig.ACCOUNT, "token");
        final HttpConfig config = new HttpConfig();
        NGHttp np = new NGHttp(config);
        StringParams params = new StringParams();
        params.put("token", token);
        np.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                NGHud.dismiss();
                // Any exception while parsing, such as a missing "status", is caught and printed
                // and no message is sent, so no update is offered.
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    int status = jobj.getInteger("status");
                    String token = jobj.getString("token");
                    SystemConfig.setToken(HomeActivity.this, token);
                    Object bean;
                    Message msg = Message.obtain();
                    if (status == 1) {
                        if (obj.toString() != null && !StringUtils.isEmpty(obj.toString())) {
                            bean = FastJsonUtils.getSingleBean(obj.toString(), Version.class);
                            msg.obj = bean;
                            msg.what = 1;
                            vHandler.sendMessage(msg);
                        }
                    } else {
                        msg.what = status;
                        vHandler.sendMessage(msg);
                    }
                } catch (
                        Exception e
                        )

                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                NGHud.dismiss();
                // A failed request only shows a toast; the check is not retried in this class.
                ViewInject.toast(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.apply_failed_tips));

            }
        });
    }

    /**
     * Only the write permission is checked. When it is granted the download starts at once;
     * otherwise both storage permissions are requested and the result comes to
     * onRequestPermissionsResult.
     */
    private void initPermission() {
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
// 检查该权限是否已经获取
// 如果没有授予该权限，就去提示用户请求
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "用户未授权储存权限", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
            }

        } else {
            showDownloadDialog(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Only the first result is checked, which is the write permission. The request
                // comes after Wi-Fi or an agreed download on mobile data, so a grant starts it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If the network is down at this point, nothing is downloaded and no message
                    // is shown.
                    if (SystemTool.checkNet(ApplicationHelper.getInstance())) {
                        showDownloadDialog(path);
                    }
                } else {
                    Toast.makeText(this, "请授权相关权限，更新文件下载", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each call enqueues a new job and registers mReceiver. The parameter shadows the path field,
     * and every call in this class passes that field.
     */
    private void showDownloadDialog(String path) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(path);
        DownloadManager.Request request = new DownloadManager.Request(uri);
// 不开启漫游网络
        request.setAllowedOverRoaming(false);
// 设置文件存放目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "niugame.apk");
// 设置通过什么连接来下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
// 设置下载文件类型
        request.setMimeType("application/vnd.android.package-archive");
// 设置通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("NiuGame");
        request.setDescription("发现新版本!");
        request.setVisibleInDownloadsUi(true);
// 加入下载队列
        downloadId = downloadManager.enqueue(request);
// 注册广播接受者，监听下载状态
        registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Runs on each completion broadcast. Success sets the stored flag and installs, failure shows
     * a toast, and other statuses or an empty cursor do nothing; the cursor is closed in every
     * case.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();

// 通过下载任务id查询
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {

                case DownloadManager.STATUS_SUCCESSFUL:
// 下载完成
                    PreferenceHelper.write(this, "download", "isDownload", true);
                    installAPK();
                    break;

                case DownloadManager.STATUS_FAILED:
// 下载失败
                    ViewInject.toast(this, "下载失败");
                    break;

            }

        }

        cursor.close();
    }

    /**
     * Installs only a package that passes isSignedAsThisApp; otherwise the file is deleted and the
     * flag cleared, so the next check downloads again.
     */
    private void installAPK() {
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "niugame.apk");
        if (!isSignedAsThisApp(apkFile)) {
            DeleteFileUtil.deleteFile(apkFile.getAbsolutePath());
            PreferenceHelper.write(this, "download", "isDownload", false);
            ViewInject.toast(this, "下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
// 7.0 特殊处理
            Uri apkUri = FileProvider.getUriForFile(this, "com.solvovo.mobile.niugame.fileprovider", apkFile);
//Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * True only when the archive parses, has at least one signature, carries this app's package
     * name, and its signature set equals the installed one. Sets compare without regard to order
     * or duplicates, so [A, B] matches [B, A]. Any exception gives false.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares dot-separated numeric versions, returning -1, 0 or 1. Missing or empty parts count
     * as 0, so "1.2" equals "1.2.0" and "1..3" reads as 1.0.3. For "1.0.9" against "1.0.10" the
     * first two parts match, then 9 < 10 gives -1. A non-numeric part throws
     * NumberFormatException.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length && pa[i].length() > 0 ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length && pb[i].length() > 0 ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls super; nothing in this class reads a result here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false, and the back key runs the double-press exit check in place of
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }

    /**
     * The first press shows a toast and starts a new Timer that clears isExit after 2000 ms. A
     * second press before then finishes the activity and ends the process with System.exit(0).
     */
    private void exitByDoubleClick() {
        if (!isExit) {
            isExit = true;
            ViewInject.toast(this, "再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标志
        } else {
            finish();
            System.exit(0);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onStart.
        EventBus.getDefault().unregister(this);
        // mReceiver is registered only where downloadManager is set, in showDownloadDialog.
        if (downloadManager != null) {
            unregisterReceiver(mReceiver);
        }
        ApplicationHelper.getInstance().exit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePageIndex(ChangeViewpagerIndex changeViewpagerIndex) {
        int index = changeViewpagerIndex.getPageIndex();
        if (index != 2) {
            mNavigateTabBar.changePage(index);
        } else {
            change = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PageIndex(ChangeIndex Index) {
        int index = Index.getPageIndex();
        mNavigateTabBar.changePage(index);
    }


    @Override
    public void onStart() {
        super.onStart();
// 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * If the stored flag is false, any leftover file is removed and a fresh download starts. If
     * the flag is true, the file's own versionName must equal the server version or it is
     * replaced. If the archive cannot be read (info null), it is replaced as well. Any exception
     * is swallowed.
     */
    private void DownOrInstall(String sVersionName) {
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "niugame.apk");
        try {
            // Each branch below ends either in installAPK or in the same mobile-data check that
            // leads to a fresh download.
            if (apkFile.exists()) {
                if (!isDownload) {
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    PreferenceHelper.write(this, "download", "isDownload", false);

                    // 是否有流量网络可用
                    if (NetworkUtils.isMobileData(this)) {
                        showNetWorkStatus(this);
                    } else {
                        // 网络就绪
                        initPermission();
                    }
                } else {
                    PackageManager pm = getPackageManager();
                    // Reads the archive's own versionName; apkFileName is the same path as
                    // apkFile.
                    PackageInfo info = pm.getPackageArchiveInfo("" + apkFileName, PackageManager.GET_ACTIVITIES);
                    String version = info != null ? info.versionName : null;
                    // Plain string equality, unlike compareVersions: a server "1.2" does not match
                    // a file "1.2.0", so that file is replaced.
                    if (sVersionName.equals(version)) {
                        installAPK();
                    } else {
                        DeleteFileUtil.deleteFile(apkFile.getAbsolutePath());
                        PreferenceHelper.write(this, "download", "isDownload", false);
                        // 是否有流量网络可用
                        if (NetworkUtils.isMobileData(this)) {
                            showNetWorkStatus(this);
                        } else {
                            // 网络就绪
                            initPermission();
                        }
                    }
                }
            } else {
                // No file is present, so the flag is cleared and a new download is offered.
                PreferenceHelper.write(this, "download", "isDownload", false);
                // 是否有流量网络可用
                if (NetworkUtils.isMobileData(this)) {
                    showNetWorkStatus(this);
                } else {
                    // 网络就绪
                    initPermission();
                }

            }
        } catch (Exception e) {
        }

    }


    /**
     * Asks before downloading on mobile data. Confirming leads to initPermission; cancelling does
     * nothing, so no update is offered again until getCode runs on the next onCreate.
     */
    private void showNetWorkStatus(Context ctx) {
        AlertDialog dialog = new AlertDialog(ctx);
        dialog.builder()
                .setTitle("提示")
                .setMsg("发现最新版本，当前处于移动流量确定下载？")
                .setPositiveButton(getResources().getString(R.string.ensure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initPermission();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();

    }

    /**
     * Serves fragments from the outer mFragments list by position, so page count and order follow
     * that list and match the tab indices set in onCreate.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
