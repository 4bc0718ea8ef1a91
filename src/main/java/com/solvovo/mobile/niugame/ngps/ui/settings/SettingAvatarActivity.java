/*
 * Lets the user pick a picture and upload it as the avatar. The choose button opens the system
 * content picker. onActivityResult decodes the picked image, scales it so its longer side is at
 * most 300 pixels, shows a preview and keeps it as base64 JPEG text in imageData. The upload
 * button refuses until imageData is set; then upload posts it, and uploadHandler closes the screen
 * on success or shows the server's message.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 设置头像：从相册选图，缩小后以base64上传
 */
public class SettingAvatarActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_avatar)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btn_left)
    private Button btnLeft;
    @BindView(id = R.id.iv_avatar_preview)
    private ImageView ivAvatar;
    @BindView(click = true, id = R.id.bt_avatar_choose)
    private Button btChoose;
    @BindView(click = true, id = R.id.bt_avatar_upload)
    private Button btUpload;

    /**
     * Request code that onActivityResult checks for.
     */
    private static final int CHOOSE_PHOTO = 1001;
    // 头像最长边像素
    private static final int AVATAR_SIZE = 300;
    /**
     * Base64 JPEG of the chosen picture; null until one is chosen.
     */
    private String imageData;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setting_avatar);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.set_avatar));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.bt_avatar_choose:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
                break;
            case R.id.bt_avatar_upload:
                if (imageData == null) {
                    ViewInject.toast(aty, "请先选择头像");
                } else {
                    upload();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without a content URI are ignored; any
        // imageData from an earlier pick stays.
        if (requestCode != CHOOSE_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // Opened through the content resolver, which reads the content URI the picker returns;
            // a failed open or decode leaves bitmap null.
            InputStream in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ViewInject.toast(aty, "图片读取失败");
            return;
        }
        // scale never goes above 1, so small pictures keep their size. A 1200x800 picture gives
        // 300/1200 = 0.25 and becomes 300x200; a 200x150 one stays 200x150.
        float scale = Math.min(1f, AVATAR_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, …) keeps each side at least one pixel: a 3000x2 picture scales by 0.1, its
        // height 0.2 rounds to 0 and is raised to 1.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ivAvatar.setImageBitmap(bitmap);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the scaled bitmap, not the original, as JPEG at quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP puts the base64 text on one line, with no line breaks in the form field.
        imageData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void upload() {
        StringParams params = new StringParams();
        params.put("image", imageData);
        // The reply carries no data: uploadHandler gets what 1 on success or an error text.
        AnalyzeUtils.postNoData(aty, SystemConfig.getApiUrl(ApiUrl.SETTINGS_AVATAR_POST), params, uploadHandler, true);
    }

    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // PersonInfoActivity reloads the profile, new avatar included, in onRestart.
                ViewInject.toast(aty, "修改成功");
                finish();
            } else {
                ViewInject.toast(aty, (String) msg.obj);
            }
        }
    };
}
