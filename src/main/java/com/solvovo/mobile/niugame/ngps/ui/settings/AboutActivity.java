/*
 * Shows the about screen: the installed version and four links that open web pages, plus an in-app
 * update. Each link stores its label in title and asks AnalyzeUtils for the page address;
 * urlHandler then opens ServiceWebActivity with that address and title. The update check posts the
 * saved token to the version endpoint and hands the parsed Version to vHandler, which compares it
 * with the installed version and may offer an update. Accepting the update goes through the
 * storage-permission check, an optional mobile-network prompt and a DownloadManager request. The
 * completion broadcast then reaches checkStatus and the package installer, with path, manager,
 * downloadId and receiver shared along the way.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.model.Version;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.ui.account.ServiceWebActivity;
import com.solvovo.mobile.niugame.ngps.widget.AlertDialog;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.io.File;

/**
 * 关于我们、服务条款、隐私条款、联系我们
 */
public class AboutActivity extends BaseActivity {

    @BindView(click = true, id = R.id.btn_left)
    private Button btnLeft; //返回
    @BindView(id = R.id.titlebar_about)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.tv_about_txt)
    private TextView tvAbout; //关于我们文案
    @BindView(click = true,id = R.id.tv_service_item)
    private TextView tvService;
    @BindView(click = true,id = R.id.tv_private_txt)
    private TextView tvPrivate;
    @BindView(click = true,id = R.id.tv_contact_txt)
    private TextView tvContact;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle; //title
    @BindView(id = R.id.tv_version)
    private TextView tvVersion; //版本号
    @BindView(click = true,id = R.id.tv_check_txt)
    private TextView tvCheck; //检查更新

    /**
     * Installed version name, read in initData. It is used for the version label and as the left
     * side of the comparison in vHandler; when it is empty, a check result shows nothing.
     */
    private String versionName;
    /**
     * Label of the last tapped link. It is set before getUrl is called, so urlHandler can pass it
     * on as the page title.
     */
    private String title;

    /**
     * Request code given to requestPermissions; onRequestPermissionsResult only acts when the same
     * code comes back.
     */
    private static final int REQUEST_PERMISSIONS = 0x44;
    private boolean isForceUpdate = true;
    /**
     * Set in vHandler from the server's Version and read later by the permission callbacks, so a
     * download always uses the most recently checked address.
     */
    private String path; //下载地址
    private boolean isUpdate = false;
    private String serviceUrl;
    /**
     * Server-side version string, or "0.0.0" when the server sends an empty one.
     */
    private String usedVersion;
    private Version version;

    /**
     * Stays null until the first download starts. Because receiver is registered in the same
     * method that sets it, a non-null manager also means receiver is registered, and
     * showDownloadDialog and onDestroy rely on this.
     */
    private DownloadManager manager; //下载管理
    /**
     * Ignores the broadcast's contents and re-queries the status of downloadId, so any
     * download-complete broadcast leads to a query on this activity's own download only.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };
    /**
     * Id returned by enqueue; checkStatus filters on it, and it is also written to preferences.
     */
    private long downloadId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initData() {
        super.initData();
        versionName = SystemTool.getAppVersionName(aty);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.person_about));

        // The version string resource is followed directly by versionName; no separator is added
        // here.
        tvVersion.setText(getResources().getString(R.string.version) + versionName);

        tvAbout.setText(getResources().getString(R.string.person_about_us)); //关于我们
        tvService.setText(getResources().getString(R.string.person_service_txt)); //服务条款
        tvPrivate.setText(getResources().getString(R.string.person_private)); //隐私条款
        tvContact.setText(getResources().getString(R.string.person_contact)); //联系我们
        tvCheck.setText(getResources().getString(R.string.check_update)); //检查更新

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each link case records its own label before calling getUrl with a distinct index from 0
        // to 3, and the response for that index becomes the page.
        switch (v.getId()) {
            case R.id.btn_left:  //返回
                finish();
                break;
            case R.id.tv_about_txt: //关于我们
                title = tvAbout.getText().toString(); //关于我们
                getUrl(0);
                break;
            case R.id.tv_service_item: //服务条款
                title = tvService.getText().toString(); //服务条款
                getUrl(1);
                break;
            case R.id.tv_private_txt: //隐私条款
                title = tvPrivate.getText().toString(); //隐私条款
                getUrl(2);
                break;
            case R.id.tv_contact_txt: //联系我们
                title = tvContact.getText().toString(); //联系我们
                getUrl(3);
                break;
            case R.id.tv_check_txt: //检查更新
                checkVersion();
                break;
            default:
                break;
        }
    }

    private void checkVersion() {
        getCode();
    }

    /**
     * Shown when the installed version is not older than the server's; the positive button's
     * handler does nothing further.
     */
    private void showTips() {
        AlertDialog dialog = new AlertDialog(aty);
        dialog.builder().setTitle("提示").setMsg("当前已是最新版本").setPositiveButton(getResources().getString(R.string.ensure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Reads the saved token, shows a loading indicator and posts the token to the version
     * endpoint; results reach the UI only through vHandler.
     */
    private void getCode() {
        String url = SystemConfig.getApiUrl(ApiUrl.VERSION_DOWNLOAD_POST);
        String token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        HttpConfig config = new HttpConfig();
        NGHttp np = new NGHttp(config);
        StringParams params = new StringParams();
        params.put("token", token);
        NGHud.showLoadingMessage(aty, getResources().getString(R.string.txt_check), true);
        np.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                // Dismissed first, so the indicator closes whether the parsing below succeeds,
                // fails or sends nothing.
                NGHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    int status = jobj.getInteger("status");
                    String token = jobj.getString("token");
                    // The token from the response replaces the stored one on every successful
                    // reply, including when status is not 1.
                    SystemConfig.setToken(aty, token);
                    Message msg = Message.obtain();
                    // With status 1, a Version is sent as what 1 only when data is present and
                    // non-empty; otherwise no message is sent and the user sees nothing. Any other
                    // status is copied into what, and vHandler reacts only to 0.
                    if (status == 1) {
                        if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                            Version bean = (Version) FastJsonUtils.getSingleBean(obj.toString(), Version.class);
                            msg.obj = bean;
                            msg.what = 1;
                            vHandler.sendMessage(msg);
                        }
                    } else {
                        msg.what = status;
                        vHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Parse or cast errors are only printed; by this point the loading indicator
                    // is already closed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                NGHud.dismiss();
                // Network failures show a generic failure toast and send no message to vHandler.
                ViewInject.toast(aty, getResources().getString(R.string.apply_failed_tips));
            }
        });
    }

    //获取url
    public void getUrl(int index) {
        // The type is the same for all four links; only index tells AnalyzeUtils which page
        // address to return.
        int type = 1;
        // The agreement endpoint is combined with the application-wide token, and the result
        // arrives later on urlHandler.
        String url = SystemConfig.getSimpleUrl(SystemConfig.getApiUrl(ApiUrl.ACCOUNT_AGREEMENT_TEST),
                ApplicationHelper.token);
        AnalyzeUtils.getUrl(aty, url, urlHandler, type, index);
    }

    //跳转至各个页面的url
    private Handler urlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Address could not be obtained; no page is opened.
                case 0:
                    ViewInject.toast(aty,"地址错误");
                    break;
                case 1:
                    // For what 1, msg.obj carries the page address as a String. title still holds
                    // the label set in widgetClick.
                    serviceUrl = (String) msg.obj;
                    Intent intent = new Intent(aty, ServiceWebActivity.class);
                    intent.putExtra("url", serviceUrl);
                    System.out.print("========" + serviceUrl + "=========");
                    intent.putExtra("title", title);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    //将版本号放于Handler中处理
    private Handler vHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries a Version and what 0 shows a failure toast. Other status codes from
            // getCode fall through to default and show nothing.
            switch (msg.what) {
                case 0:
                    ViewInject.toast(getResources().getString(R.string.apply_failed_tips));
                    break;
                case 1:
                    version = (Version) msg.obj;
                    if (!StringUtils.isEmpty(versionName)) {
                        // For example, if the server sends an empty android_version, "0.0.0" is
                        // compared instead of the empty string.
                        usedVersion = StringUtils.isEmpty(version.getAndroid_version()) ? "0.0.0" : version.getAndroid_version();
                        path = version.getAndroid_path();
                        // A negative comparison result offers the download at path; any other
                        // result shows the up-to-date tip.
                        if (HomeActivity.compareVersions(versionName, usedVersion) < 0) {
                            showNoticeDialog(path);
                        } else {
                            showTips();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //检查下载状态
    private void checkStatus(){
        // The query is limited to downloadId. If no row matches, nothing happens except closing
        // the cursor.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = manager.query(query);
        if(cursor.moveToFirst()){
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch(status){
                // These intermediate states are ignored; only a later broadcast can lead to
                // installing or reporting failure.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完毕后安装
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:  //下载失败
                    ViewInject.toast(aty,"下载失败");
                    break;
            }
        }
        // The cursor is closed after the status handling, whether a row was found or not.
        cursor.close();
    }

    //下载后安装
    private void installAPK(){
        // The file name and directory must match the destination set in showDownloadDialog, or the
        // installer is pointed at a different file.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "niugame.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the intent carries a new task for the installer app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Uri uri = FileProvider.getUriForFile(aty,"com.solvovo.mobile.niugame.fileprovider",apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(apk),"application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    //显示检测更新弹框
    private void showNoticeDialog(final String url) {
        // The url argument is not read here; the positive button goes through initPermission,
        // which uses the path field.
        AlertDialog dialog = new AlertDialog(aty);
        dialog.builder().setMsg("发现新版本是否更新").setNegativeButton("暂不更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂不更新
            }
        }).setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查权限后下载
                initPermission();
            }
        }).show();
    }

    //检查移动网络环境
    private void showDownload(final String url) {
        // Reached only from the permission callback when connected but not on Wi‑Fi; continuing
        // starts the download with the given url.
        AlertDialog dialog = new AlertDialog(aty);
        dialog.builder().setMsg("当前处于移动网络").setNegativeButton("暂不更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂不更新
            }
        }).setPositiveButton("仍然继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接开始下载
                showDownloadDialog(url);
            }
        }).show();
    }

    //检查系统权限
    private void initPermission() {
        // Both storage permissions are requested together. Only WRITE is checked here, and only
        // the first grant result, which is WRITE, is checked in the callback.
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE ,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // When the permission is already granted, the download starts at once, without the network
        // check that the permission callback performs.
        if(ContextCompat.checkSelfPermission(this , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Both branches request the same permissions; the rationale case only adds a toast
            // first.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(this , "用户未授权储存权限" ,Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this ,permissions,REQUEST_PERMISSIONS);
            }else{
                ActivityCompat.requestPermissions(this ,permissions,REQUEST_PERMISSIONS);
            }
        }else{
            showDownloadDialog(path);
        }
    }

    //检查权限通过与否
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_PERMISSIONS:
                // An empty result array, as when the request is cancelled, is treated the same as
                // a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // If connected and not on Wi‑Fi, ask about mobile data. If connected and on
                    // Wi‑Fi, download directly. If not connected, show a network toast.
                    if(SystemTool.checkNet(ApplicationHelper.getInstance()) && !Utils.isWifi(aty)){
                        showDownload(path);
                    } else if(SystemTool.checkNet(ApplicationHelper.getInstance()) && Utils.isWifi(aty)){
                        //直接开始下载
                        showDownloadDialog(path);
                    } else{
                        ViewInject.toast(aty,"请检查您的网络");
                    }
                }else{
                    Toast.makeText(this , "请授权相关权限，更新文件下载" ,Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    //开始下载
    private void showDownloadDialog(String url) {
        //再次下载时先注销上次注册的广播，只安装一次
        if (manager != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so this depends on manager only being set where receiver is registered.
            unregisterReceiver(receiver);
        }
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        //设置下载地址
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置漫游时不允许下载
        request.setAllowedOverRoaming(false);
        //设置下载目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"niugame.apk");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("NiuGame");
        request.setDescription("正在下载中...");
        request.setVisibleInDownloadsUi(true);
        //删除旧的安装包，否则新包会另存为别的文件名，安装的仍是旧包
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "niugame.apk").delete();
        // The returned id is what checkStatus later filters on, so it must be stored before the
        // receiver can fire.
        downloadId = manager.enqueue(request);
        // Saved under the "download" preferences with the key "downloadId".
        PreferenceHelper.write(aty, "download", "downloadId", downloadId);
        // Registered after enqueue. The filter matches every download-complete broadcast, and each
        // one is checked against downloadId.
        registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销下载完成的广播
        if (manager != null) {
            // Unregisters only if a download was started, which matches the single registration
            // made in showDownloadDialog.
            unregisterReceiver(receiver);
        }
    }

}
