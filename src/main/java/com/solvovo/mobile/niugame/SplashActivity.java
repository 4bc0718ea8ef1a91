/*
 * Runs the splash screen: it fetches the API host from a remote endpoint, stores it, and then
 * routes either to the guide or to HomeActivity. initData reads the saved token and calls getUrl,
 * which posts that token and turns the JSON reply into a Message for hostHandler. For a what of 1
 * the handler saves the host and constkey from the parsed Bullet; for a what of 0 it reloads the
 * stored host. Both of these cases call redirectTo, but a message with any other what is ignored.
 */
package com.solvovo.mobile.niugame;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.common.model.Bullet;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.activity.BaseSplash;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.io.File;

public class SplashActivity extends BaseSplash {

    /**
     * This is the request code that onRequestPermissionsResult matches before it acts on a result.
     */
    private static final int REQUEST_PERMISSIONS = 0x44;
    /**
     * Posts the delayed redirect; it is created with the activity and so is bound to the main
     * looper.
     */
    private Handler handler = new Handler();
    private File pathFIle;
    private Bullet bullet;
    private String token;
    private String url;
    private Thread thread;
    private static final int SuCCESS = 0x123;
    private static final int FAILURE = 0x124;
    private int updateType;
    private ImageView backImage;


    @Override
    protected void setRootBackground(ImageView view) {
        view.setBackgroundResource(R.mipmap.ic_bg);
    }

    @Override
    protected void redirectTo() {
        //判断是否是第一次开启应用
        if (firstsInstall()) {
            startActivity(new Intent(SplashActivity.this, NiuGuideActivity.class));
            finish();
        } else {
            // Later launches wait 2000 ms on the splash before moving to HomeActivity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipActivity(aty, com.solvovo.mobile.niugame.HomeActivity.class);
                }
            }, 2000);
        }
    }

    @Override
    protected void checkVersion() {
        super.checkVersion();
    }


    private void initPermission() {
        String permissions[] = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        // A value of 0 is PERMISSION_GRANTED. Only the camera permission is checked, but all three
        // are requested together.
        if (permission != 0) {
            // When a rationale is due, the user goes straight to HomeActivity without being asked
            // again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                skipActivity(aty, com.solvovo.mobile.niugame.HomeActivity.class);
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
            }

        } else {
            skipActivity(aty, com.solvovo.mobile.niugame.HomeActivity.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Only the first result, which is CAMERA in the requested array, decides the
                // branch. Both branches reach HomeActivity, but only a grant also clears the
                // first-run flag.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    PreferenceHelper.write(aty, "app_info", "is_first_run", false);
                    skipActivity(aty, com.solvovo.mobile.niugame.HomeActivity.class);
                } else {
                    skipActivity(aty, com.solvovo.mobile.niugame.HomeActivity.class);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean firstsInstall() {
        // The default of true makes a fresh install with no stored value count as a first run.
        boolean isFirstRun = PreferenceHelper.readBoolean(aty, "app_info", "is_first_run", true);
        return isFirstRun;
    }

    @Override
    protected void initData() {
        super.initData();
        // The stored token is sent as is in getUrl's request.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        getUrl();
    }

    /**
     * Receives the result of getUrl's callback, and what selects the case. Because the handler was
     * created on the main thread, redirectTo runs there.
     */
    private Handler hostHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    bullet = (Bullet) msg.obj;
                    // This overwrites the static host held in SystemConfig for the whole process.
                    SystemConfig.URL_API_HOST = bullet.getApiurl();
                    PreferenceHelper.write(aty, SystemConfig.GLOBAL, "constkey", bullet.getConstkey());
                    // The host is rewritten only when it differs from the stored one. That keeps
                    // the stored copy equal to the last host the server returned, which is the
                    // copy case 0 falls back to.
                    if (!SystemConfig.URL_API_HOST.equals(PreferenceHelper.readString(aty, SystemConfig.GLOBAL, "host"))) {
                        PreferenceHelper.write(aty, SystemConfig.GLOBAL, "host", SystemConfig.URL_API_HOST);
                    }
                    User user = (User) Utils.getObjectFromPreferences();
                    redirectTo();
                    break;
                case 0:
                    // A what of 0 comes from a status-0 reply, a parse exception or a network
                    // failure. Each of these reuses the host saved by an earlier successful call.
                    SystemConfig.URL_API_HOST = PreferenceHelper.readString(aty, SystemConfig.GLOBAL, "host");
                    redirectTo();
                    break;
                default:
                    break;
            }
        }

    };


    private void getUrl() {
        // This local url shadows the field of the same name.
        String url = SystemConfig.DEFAULT_URL;
        HttpConfig config = new HttpConfig();
        config.putHeader("Host", "api.host.example");
        NGHttp np = new NGHttp(config);

        StringParams params = new StringParams();
        params.put("token", token);
        np.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    int status = jobj.getInteger("status");

                    Message msg = Message.obtain();
                    // For status 1 with non-empty data, the Bullet goes in obj and what carries
                    // the status, so the handler's case 1 can read it.
                    if (status == 1 && !StringUtils.isEmpty(obj.toString())) {

                        Object bean = FastJsonUtils.getSingleBean(obj.toString(), Bullet.class);
                        msg.obj = bean;
                        msg.what = status;
                        hostHandler.sendMessage(msg);
                    } else {
                        // Any other status is forwarded as what with no obj, and only 0 has a
                        // handler case.
                        msg.what = status;
                        hostHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Malformed JSON, a missing status or a failed bean conversion all end here
                    // and are mapped to the what-0 fallback.
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 0;
                    hostHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // the handler redirects for what == 0
                Message msg = Message.obtain();
                msg.what = 0;
                hostHandler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();

    }
}
