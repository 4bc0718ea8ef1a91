/*
 * Shows one recharge order, passed in as a Format bean, in one of three panels chosen by the
 * bean's type. The panels are a QR-code image, a WebView that POSTs a form to a payment page, or a
 * block of receiving-account details for a manual transfer. initData reads the bean and title from
 * the launching intent, and initWidget relies on both being set. Each show method makes its own
 * panel visible and hides the other two. In QR mode the right-hand title button becomes a save
 * action: after a confirmation dialog, it writes the displayed image to external storage and
 * registers it with the media store.
 */
package com.solvovo.mobile.niugame.ngps.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.view.ProgressWebView;
import com.solvovo.mobile.niugame.ngps.model.Format;
import com.solvovo.mobile.niugame.ngps.widget.AlertDialog;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

/**
 * 显示充值类型的界面
 */
public class ShowRechargeActivity extends BaseActivity {

    @BindView(id = R.id.tv_title_show)
    private TextView tvTitle;
    @BindView(id = R.id.btn_left_show, click = true)
    private Button btLeft;
    @BindView(id = R.id.tv_right_show, click = true)
    private TextView tvRight;
    //二维码
    @BindView(id = R.id.ll_qrcode)
    private LinearLayout llQr;
    //二维码图片
    @BindView(id = R.id.iv_qrcode)
    private ImageView ivQr;
    @BindView(id = R.id.tv_qrcode)
    private TextView tvQr;
    //webview
    @BindView(id = R.id.rl_wv)
    private RelativeLayout rlWv;
    @BindView(id = R.id.wv_recharge)
    private ProgressWebView wvRe;
    //线下充值
    @BindView(id = R.id.ll_redetail)
    private LinearLayout llRe;
    //收款银行
    @BindView(id = R.id.tv_receipt_bank)
    private TextView tvBank;
    @BindView(id = R.id.tv_receipt_bank_txt)
    private TextView tvBankTxt;
    //收款账号
    @BindView(id = R.id.tv_receipt_account)
    private TextView tvAccount;
    @BindView(id = R.id.tv_receipt_account_txt)
    private TextView tvAccountTxt;
    //收款名称
    @BindView(id = R.id.tv_receipt_name)
    private TextView tvName;
    @BindView(id = R.id.tv_receipt_name_txt)
    private TextView tvNameTxt;
    //账户信息
    @BindView(id = R.id.tv_account_info)
    private TextView tvInfo;
    @BindView(id = R.id.tv_account_info_txt)
    private TextView tvInfoTxt;
    //收款账号变更提示
    @BindView(id = R.id.tv_account_diff)
    private TextView tvAccountDiff;
    //充值金额
    @BindView(id = R.id.tv_recharge_money)
    private TextView tvMoney;
    @BindView(id = R.id.tv_recharge_money_txt)
    private TextView tvMoneyTxt;
    //订单号
    @BindView(id = R.id.tv_postscript)
    private TextView tvPost;
    @BindView(id = R.id.tv_postscript_txt)
    private TextView tvPostTxt;

    //充值提示
    @BindView(id = R.id.tv_tips_recharge)
    private TextView tvTips;
    //返回按钮
    @BindView(id = R.id.bt_back_recharge, click = true)
    private Button btBack;

    //收款银行
    @BindView(id = R.id.ll_info1)
    private LinearLayout llInfo1;
    //收款账号
    @BindView(id = R.id.ll_info2)
    private LinearLayout llInfo2;
    //收款名称
    @BindView(id = R.id.ll_info3)
    private LinearLayout llInfo3;
    //收款信息
    @BindView(id = R.id.ll_info4)
    private LinearLayout llInfo4;
    //充值金额
    @BindView(id = R.id.ll_info5)
    private LinearLayout llInfo5;
    //订单号
    @BindView(id = R.id.ll_info6)
    private LinearLayout llInfo6;
    @BindView(id = R.id.iv_qrimg)
    private ImageView ivImg;
    /**
     * The launching intent; it must carry a "bean" Format extra and a "title" string.
     */
    private Intent postIntent;
    private Format bean;
    private String title;
    /**
     * Compared against the literals qrcode, form and html in initWidget.
     */
    private String type;//支付类型；二维码，webview和充值类型，三种
    private String imgUrl;
    private String apiUrl;
    /**
     * The last bitmap taken from the QR image view and handed to saveToDisk.
     */
    private Bitmap bm;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_middle_recharge);
    }

    @Override
    protected void initData() {
        super.initData();
        postIntent = getIntent();
        // The intent must carry extras, since getExtras() is dereferenced directly. A missing
        // "bean" entry leaves bean null, and initWidget then shows no panel.
        bean = (Format) postIntent.getExtras().getSerializable("bean");
        title = postIntent.getStringExtra("title");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvTitle.setText(title);
        btLeft.setVisibility(View.VISIBLE);
        btLeft.setBackgroundResource(R.mipmap.ic_back_light);
        // type must be non-null because equals is called on it. A value other than qrcode, form or
        // html selects no panel, so all three keep their layout visibility.
        if (bean != null) {
            type = bean.getType();
            if (type.equals("qrcode")) {
                showQrcode();
            } else if (type.equals("form")) {
                showWebView();
            } else if (type.equals("html")) {
                showRecharge();
            }

        }
    }

    /**
     * 显示二维码
     */
    private void showQrcode() {
        // Showing the QR panel also reveals the save action in the title bar. No other method in
        // this class makes tvRight visible, so saveImage is reachable only in this mode.
        llQr.setVisibility(View.VISIBLE);
        rlWv.setVisibility(View.GONE);
        llRe.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.person_save));
        imgUrl = bean.getUrl();
        // The image loads asynchronously with the app-wide display options. saveImage reads
        // whatever drawable ivQr holds at the moment of the tap.
        ImageLoader.getInstance().displayImage(imgUrl, ivQr, ApplicationHelper.getInstance().options);
        ivQr.setClickable(true);
        // The validity text is fixed here, not taken from the bean.
        tvQr.setText("二维码有效期为20分钟");
    }

    /**
     * Writes bmp as a JPEG at quality 100 into a niugame folder at the root of external storage,
     * creating the folder if it is absent. The file name is the current time in milliseconds plus
     * .jpg.
     */
    private void saveToDisk(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "niugame");
        if (!appDir.exists()) {
            // mkdir creates only this single level and its result is not checked. If it fails, the
            // problem surfaces as FileNotFoundException when the stream is opened.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ViewInject.toast(context, "图片保存失败");
            // A failed write shows a failure toast and returns. The gallery steps below therefore
            // run only after the file was written.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ViewInject.toast(context, "图片保存失败");
            return;
        }
        // A failure to copy the file into the media store is only logged. The scan broadcast and
        // the success toast still follow.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so it shows up in gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ViewInject.toast(context, "图片保存成功");

    }

    /**
     * 显示webview
     */
    private void showWebView() {
        llQr.setVisibility(View.GONE);
        rlWv.setVisibility(View.VISIBLE);
        llRe.setVisibility(View.GONE);
        // Builds a form body of the shape key=value&key=value from the bean's params map. Values
        // are URL-encoded as UTF-8 but keys are not. Example: amount=100 and note=a b give
        // amount=100&note=a+b, plus an api_url pair, in the map's iteration order.
        String params="";
        apiUrl = bean.getBankInfo().getApi_url();
        Map pBean =bean.getParams();
        if (pBean != null) {
            // This put writes into the bean's own map. It also means a non-null map holds at least
            // one entry, so the size check below passes whenever pBean is not null.
            pBean.put("api_url", apiUrl);
        }
        if ((pBean != null) && (pBean.size() > 0)) {
            Set set = pBean.entrySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry element = (Map.Entry) iter.next();
                try {
                    params += element.getKey().toString()+"="+ URLEncoder.encode( element.getValue().toString() ,"UTF-8")+"&";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the trailing & left by the loop, so a=1&b=2& becomes a=1&b=2. With a null map,
            // params stays empty.
            params=params.substring(0,params.length()-1);
        }
        Log.d("params", "-----------" + params + "----------");
        WebSettings ws = wvRe.getSettings();
        //setLoadWithOverviewMode尽可能的将图片显示出来
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);// 设置是否允许Js运行
        ws.setBuiltInZoomControls(true);// 设置是否显示缩放按钮
        ws.setSupportZoom(true);// 设置是否允许缩放
        ws.setUseWideViewPort(true);
        ws.setSaveFormData(true);
        wvRe.requestFocus();
        // Sends params as the UTF-8 POST body to the bean's url, or to an empty URL when that is
        // empty. The WebViewClient and the download listener are attached after this call.
        wvRe.postUrl(!StringUtils.isEmpty(bean.getUrl())?bean.getUrl():"", EncodingUtils.getBytes(params, "UTF-8"));
        wvRe.setWebViewClient(new WebViewClient() {
            // Marked for API 21 and above, where the request object exists. Returning false lets
            // the WebView load the link itself rather than passing it to another app.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("webview","---------shouldOverrideUrlLoading-------");
                Log.d("webview",request.getUrl().toString());
                return false;
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                Log.d("webview","---------onFormResubmission-------");
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                Log.d("webview","---------onPageCommitVisible-------");
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d("webview","---------onLoadResource-------");
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d("webview","---------onReceivedError-------");
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("webview", "---------onPageFinished-------");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("webview", "---------onPageStarted-------");
                super.onPageStarted(view, url, favicon);
            }

            // Cancelling stops any load whose certificate fails validation; the page does not
            // continue.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("webview","---------onReceivedSslError-------");
                handler.cancel();
            }
        });
        // Downloads started by the page are only logged; nothing is fetched or opened.
        wvRe.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.i("download", "url" + url);
                Log.i("download", "contentDisposition" + contentDisposition);
                Log.i("download", "mimetype" + mimetype);
            }
        });
    }

    /**
     * 显示充值类型的界面
     */
    private void showRecharge() {
        llQr.setVisibility(View.GONE);
        rlWv.setVisibility(View.GONE);
        llRe.setVisibility(View.VISIBLE);
        btBack.setText("返回");
        tvBank.setText(getResources().getString(R.string.receipt_bank));
        tvBankTxt.setText(!StringUtils.isEmpty(bean.getAccount().getAcount_bank())?bean.getAccount().getAcount_bank():"");
        llInfo1.setVisibility(!StringUtils.isEmpty(bean.getAccount().getAcount_bank())?View.VISIBLE:View.GONE);
        tvAccount.setText(getResources().getString(R.string.receipt_account));
        tvAccountTxt.setText(!StringUtils.isEmpty(bean.getAccount().getAcount())?bean.getAccount().getAcount():"");
        llInfo2.setVisibility(!StringUtils.isEmpty(bean.getAccount().getAcount())?View.VISIBLE:View.GONE);
        tvName.setText(getResources().getString(R.string.receipt_name));
        tvNameTxt.setText(!StringUtils.isEmpty(bean.getAccount().getName())?bean.getAccount().getName():"");
        llInfo3.setVisibility(!StringUtils.isEmpty(bean.getAccount().getName())?View.VISIBLE:View.GONE);
        tvInfo.setText(getResources().getString(R.string.account_info));
        tvInfoTxt.setText(!StringUtils.isEmpty(bean.getAccount().getAcount_bank_info())?bean.getAccount().getAcount_bank_info():"");
        llInfo4.setVisibility(!StringUtils.isEmpty(bean.getAccount().getAcount_bank_info())?View.VISIBLE:View.GONE);
        tvMoney.setText(getResources().getString(R.string.recharge_money));
        tvMoneyTxt.setText(!StringUtils.isEmpty(bean.getMoney())?bean.getMoney():"");
        llInfo5.setVisibility(!StringUtils.isEmpty(bean.getMoney())?View.VISIBLE:View.GONE);
        // bankInfo and its deposit_type must be non-null here. Deposit type "3" only relabels the
        // order-number row as a remark; the row's value is still the order id.
        if (bean.getBankInfo().getDeposit_type().equals("3")) {
            tvPost.setText("备注");
        } else {
            tvPost.setText(getResources().getString(R.string.postscript));
        }
        tvPostTxt.setText(!StringUtils.isEmpty(bean.getOrderId())?bean.getOrderId():"");
        llInfo6.setVisibility(!StringUtils.isEmpty(bean.getOrderId())?View.VISIBLE:View.GONE);
        // With no QR image URL, the image view is hidden instead of left blank.
        if(!StringUtils.isEmpty(bean.getAccount().getAcount_qrcode_img())){
            ImageLoader.getInstance().displayImage(bean.getAccount().getAcount_qrcode_img(), ivImg, ApplicationHelper.getInstance().options);
        }else{
            ivImg.setVisibility(View.GONE);
        }
        // account_diff is first shown as raw text. The value "1" is then replaced by a fixed
        // warning that the receiving account differs from the previous one. Any other non-empty
        // value is displayed verbatim.
        tvAccountDiff.setText(StringUtils.isEmpty(bean.getAccount_diff())?"":bean.getAccount_diff());
        tvAccountDiff.setVisibility(!StringUtils.isEmpty(bean.getAccount_diff())?View.VISIBLE:View.GONE);
        if((bean.getAccount_diff()!=null)&&bean.getAccount_diff().equals("1")){
            tvAccountDiff.setText("本次收款账号与您上一次不同,请勿充到旧账号");
        }
        // Tips are numbered from 1 and separated by blank lines, so {"A","B"} becomes
        // "1.A\r\n\r\n2.B\r\n\r\n". With no tips, the text view keeps its layout text.
        if (bean.getTips() != null) {
            String[] strs = bean.getTips();
            String txt = "";
            for (int i = 0; i < strs.length; i++) {
                txt += (i + 1) + "." + strs[i] + "\r\n\r\n";
            }
            tvTips.setText(txt);
        }

    }

    /**
     * Asks for confirmation before saving the QR image. The cancel button's listener is empty.
     */
    private void saveImage() {
        AlertDialog dialog = new AlertDialog(aty);
        dialog.builder().setTitle("保存至相册").setPositiveButton("确定",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The image must be a BitmapDrawable. A null drawable gives an invalid-image
                // toast, and any other drawable type fails the cast.
                Drawable drawable = ivQr.getDrawable();
                if (drawable == null) {
                    ViewInject.toast(aty, "无效的图片");
                } else {
                    BitmapDrawable bd= (BitmapDrawable) drawable;
                    bm = bd.getBitmap();
                    saveToDisk(aty, bm);
                }
            }
        }).
                setNegativeButton("取消", new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The bottom back button and the title-bar back button both close the screen.
        // tv_right_show, shown only in QR mode, triggers the save dialog.
        switch (v.getId()) {
            case R.id.bt_back_recharge:
                finish();
                break;
            case R.id.btn_left_show:
                finish();
                break;
            case R.id.tv_right_show:
                saveImage();//保存图片至本地
                break;
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
