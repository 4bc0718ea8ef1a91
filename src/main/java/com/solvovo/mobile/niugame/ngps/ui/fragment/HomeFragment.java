/*
 * Builds the home screen from one server request. initData sets up the shared image loader and
 * display options, then loadNetData posts the request behind a loading hud. Its callback parses
 * the JSON into a MainPageBean, replacing the ad, notice, type-image and match lists with
 * hand-parsed ones, and posts it to mainHandler as message 1. A failed status, a parse exception
 * or a network failure posts message 0 instead. The handler either shows the failure layout or
 * fills the banner pager, the scrolling notices, the two type images and up to two match cards.
 * Match cards and type images stay unclickable until that fill has run. The reload button repeats
 * the request, and so does onResume when HomeActivity.isRestart is set.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.model.Ad;
import com.solvovo.mobile.niugame.common.model.MainPageBean;
import com.solvovo.mobile.niugame.common.model.MatchInfo;
import com.solvovo.mobile.niugame.common.model.Notice;
import com.solvovo.mobile.niugame.common.model.Points;
import com.solvovo.mobile.niugame.common.timer.TimeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.widgets.VerticalTextview;
import com.solvovo.mobile.niugame.nges.ui.EsportMainActivity;
import com.solvovo.mobile.niugame.ngps.widget.NewsPopupwindow;
import com.solvovo.mobile.niugame.service.impl.ServiceCallback;
import com.solvovo.mobile.niugame.service.impl.UserService;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.refreshview.XScrollView;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.fragment.BaseFragment;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class HomeFragment extends BaseFragment {
    /**
     * Subdirectory passed to StorageUtils.getOwnCacheDirectory for the disk image cache. It is
     * public static and mutable, so it must hold its final value before initImageLoader runs.
     */
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    /**
     * Views are injected by id through BindView. Among those flagged click = true, widgetClick
     * acts only on bt_reload, iv_operate, ll_first_match and ll_second_match.
     */
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.iv_news)
    private ImageView ivNews;
    @BindView(id = R.id.tv_news)
    private VerticalTextview tvNews;
    @BindView(id = R.id.roll_view_pager)
    private RollPagerView viewPager;
    /**
     * Gets the service icon as its background once data loads, and opens the chat screen when
     * tapped.
     */
    @BindView(click = true, id = R.id.iv_operate)
    private ImageView ivOperate;
    /**
     * ivEs and ivPe show type images 0 and 1. initWidget makes them unclickable, and they are made
     * clickable again only after a successful load.
     */
    @BindView(click = true, id = R.id.iv_esmatch)
    private ImageView ivEs;
    @BindView(click = true, id = R.id.iv_pematch)
    private ImageView ivPe;
    @BindView(id = R.id.tv_hotmatch)
    private TextView tvHot;
    @BindView(id = R.id.tv_no_match)
    private TextView tvNoMatch;
    @BindView(click = true, id = R.id.tv_match_left1)
    private TextView tvLeft1;
    @BindView(click = true, id = R.id.tv_match_left2)
    private TextView tvLeft2;
    @BindView(click = true, id = R.id.tv_match_right1)
    private TextView tvRight1;
    @BindView(click = true, id = R.id.tv_match_right2)
    private TextView tvRight2;
    /**
     * llFirst and llSec are the cards for matchData entries 0 and 1. widgetClick reads those
     * indexes, which is why the cards stay unclickable until the list exists.
     */
    @BindView(click = true, id = R.id.ll_first_match)
    private LinearLayout llFirst;
    @BindView(click = true, id = R.id.ll_second_match)
    private LinearLayout llSec;
    @BindView(click = true, id = R.id.tv_checkmore)
    private TextView tvMore;
    @BindView(id = R.id.tv_match_name1)
    private TextView tvName1;
    @BindView(id = R.id.tv_match_name2)
    private TextView tvName2;
    @BindView(id = R.id.tv_match_rule1)
    private TextView tvRule1;
    @BindView(id = R.id.tv_match_rule2)
    private TextView tvRule2;
    @BindView(id = R.id.tv_match_state1)
    private TextView tvState1;
    @BindView(id = R.id.tv_match_state2)
    private TextView tvState2;
    @BindView(id = R.id.tv_match_time1)
    private TextView tvTime1;
    @BindView(id = R.id.tv_match_time2)
    private TextView tvTime2;
    @BindView(id = R.id.iv_match_left1)
    private ImageView ivLeft1;
    @BindView(id = R.id.iv_match_left2)
    private ImageView ivLeft2;
    @BindView(id = R.id.iv_match_right1)
    private ImageView ivRight1;
    @BindView(id = R.id.iv_match_right2)
    private ImageView ivRight2;
    /**
     * svPage and rlFail are toggled as a pair: message 0 shows only rlFail, and message 1 shows
     * only svPage.
     */
    @BindView(id = R.id.sv_mainpage)
    private XScrollView svPage;
    @BindView(id = R.id.rl_fail_request)
    private RelativeLayout rlFail;
    @BindView(id = R.id.tv_fail_data)
    private TextView tvFail;
    @BindView(id = R.id.ll_home_main)
    private LinearLayout llMain;
    @BindView(id = R.id.ll_hot_match)
    private LinearLayout llMatch;
    @BindView(click = true, id = R.id.bt_reload)
    private Button btReload;

    /**
     * Banner image URLs in ad order, read live by NormalAdapter. The list is cleared and refilled
     * on every successful load.
     */
    private List<String> imgList;
    /**
     * Notice titles, added in the same order as totalBean.getNotices(), so a click position on
     * tvNews indexes straight back into the bean's notice list.
     */
    private ArrayList<String> notices;
    /**
     * The current bean's match list. It is null until the first successful load, and setMatchData
     * and widgetClick both index into it.
     */
    private List<MatchInfo> matchData;
    private MainPageBean totalBean;
    private int currentItem = 0;
    /**
     * Built in initData with ic_default as the loading, empty-URI and failure image. It is used
     * for banners and type images, while match logos use ApplicationHelper's options.
     */
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    private ScheduledExecutorService scheduledExecutorService;
    private Context ctx;
    /**
     * Replaced by a new popup on each notice click.
     */
    private NewsPopupwindow popupwindow;
    /**
     * The host activity, set in initData. widgetClick ignores every click while it is null.
     */
    private HomeActivity activity;
    /**
     * Read from preferences in initData. The request in loadNetData sends ApplicationHelper.token
     * rather than this field.
     */
    private String token;

    // 刷新UI
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    svPage.setVisibility(View.GONE);
                    rlFail.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Every step below resolves resources through getActivity(), so a reply that
                    // arrives after the fragment has detached is dropped here.
                    if (getActivity() == null) {
                        break;
                    }
                    totalBean = (MainPageBean) msg.obj;
                    svPage.setVisibility(View.VISIBLE);
                    rlFail.setVisibility(View.GONE);
                    //对控件赋值
                    ivOperate.setBackgroundResource(R.mipmap.service);
                    // Card clicks are enabled only now, because widgetClick indexes matchData,
                    // which was null before this point.
                    llFirst.setClickable(true);
                    llSec.setClickable(true);
                    tvTitle.setText(getActivity().getApplication().getResources().getString(R.string.homepage));
                    tvHot.setText(getActivity().getApplication().getResources().getString(R.string.hotmatch));
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setText(getActivity().getApplication().getResources().getString(R.string.more));
                    ivNews.setImageResource(R.mipmap.ic_news);
                    // Clearing first keeps a reload from appending a second copy of the banners
                    // and titles.
                    notices.clear();
                    imgList.clear();
                    for (int i = 0; i < totalBean.getAdvs().size(); i++) {
                        imgList.add(totalBean.getAdvs().get(i).getImage_path());
                    }
                    //给公告赋值
                    for (int j = 0; j < totalBean.getNotices().size(); j++) {
                        notices.add(totalBean.getNotices().get(j).getTitle());
                    }
                    if(notices!= null && notices.size() > 0) {
                        tvNews.setTextList(notices);
                    }
                    tvNews.setText(12, 5, getActivity().getResources().getColor(R.color.textcolor_dark));
                    tvNews.startAutoScroll();
                    if (notices != null) {
                        // The listener reads totalBean at click time, so after a reload, positions
                        // map onto the newest notices.
                        tvNews.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                //点击公告事件
                                popupwindow = new NewsPopupwindow(getActivity(), totalBean.getNotices().get(position));
                                popupwindow.showPopupwindow(llMain);
                                OutShadow(popupwindow);
                            }
                        });
                    }
                    viewPager.setPlayDelay(4000);
                    viewPager.setAnimationDurtion(1000);
                    // A fresh adapter on each load makes the pager re-read the just-refilled
                    // imgList.
                    viewPager.setAdapter(new NormalAdapter());
                    viewPager.setHintView(new ColorPointHintView(getActivity(), getActivity().getResources().getColor(R.color.viewpager_dots), getActivity().getResources().getColor(R.color.bottombar_bg)));
                    //赛事类型图片
                    ImageLoader.getInstance().displayImage(totalBean.getTypeImg().size() > 0 ? totalBean.getTypeImg().get(0) : null, ivEs, options);
                    ImageLoader.getInstance().displayImage(totalBean.getTypeImg().size() > 1 ? totalBean.getTypeImg().get(1) : null, ivPe, options);
                    //设置赛事信息
                    matchData = totalBean.getList();
                    setMatchData();
                    ivEs.setClickable(true);
                    ivPe.setClickable(true);
                    break;
            }
        }
    };

    //赛事信息
    private void setMatchData() {
        if (matchData != null && matchData.size() > 0) {
            llMatch.setVisibility(View.VISIBLE);
            tvNoMatch.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(matchData.get(0).getTeam_logo_1(), ivLeft1, ApplicationHelper.getInstance().options);
            ImageLoader.getInstance().displayImage(matchData.get(0).getTeam_logo_2(), ivRight1, ApplicationHelper.getInstance().options);
            tvLeft1.setText(matchData.get(0).getTeam_name_1());
            tvRight1.setText(matchData.get(0).getTeam_name_2());
            tvName1.setText(matchData.get(0).getEvent_name());
            tvRule1.setText("BO" + matchData.get(0).getMathes());
            tvTime1.setText(TimeUtils.setLeftTime(matchData.get(0).getSale_end_time()));
            String s1 = matchData.get(0).getIs_end();
            long l1 = Long.parseLong(matchData.get(0).getSale_end_time());
            // Milliseconds are divided by 1000 so the clock compares in the same seconds unit as
            // sale_end_time.
            long c1 = System.currentTimeMillis()/1000;
            if(l1 > c1){
                tvState1.setText(ApplicationHelper.getInstance().getResources().getString(R.string.state_1));
            }else{
                if(s1.equals("0")){
                    tvState1.setText(ApplicationHelper.getInstance().getResources().getString(R.string.state_2));
                }else {
                    tvState1.setText(ApplicationHelper.getInstance().getResources().getString(R.string.state_3));
                }
            }
            tvState1.setBackgroundResource(R.drawable.match_state1_shape);
            // With a single match, the second card is hidden, so ll_second_match cannot be tapped
            // and matchData.get(1) is never reached from a click.
            if (matchData.size() == 1) {
                llSec.setVisibility(View.GONE);
            } else {
                llSec.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(matchData.get(1).getTeam_logo_1(), ivLeft2, ApplicationHelper.getInstance().options);
                ImageLoader.getInstance().displayImage(matchData.get(1).getTeam_logo_2(), ivRight2, ApplicationHelper.getInstance().options);
                tvLeft2.setText(matchData.get(1).getTeam_name_1());
                tvRight2.setText(matchData.get(1).getTeam_name_2());
                tvName2.setText(matchData.get(1).getEvent_name());
                tvRule2.setText("BO" + matchData.get(1).getMathes());
                tvTime2.setText(TimeUtils.setLeftTime(matchData.get(1).getSale_end_time()));
                String s2 = matchData.get(1).getIs_end();
                long l2 = Long.parseLong(matchData.get(1).getSale_end_time());
                long c2 = System.currentTimeMillis()/1000;
                if(l2 > c2){
                    tvState2.setText(ApplicationHelper.getInstance().getResources().getString(R.string.state_1));
                }else{
                    if(s2.equals("0")){
                        tvState2.setText(ApplicationHelper.getInstance().getResources().getString(R.string.state_2));
                    }else {
                        tvState2.setText(ApplicationHelper.getInstance().getResources().getString(R.string.state_3));
                    }
                }
                tvState2.setBackgroundResource(R.drawable.match_state1_shape);
            }
        } else {
            llMatch.setVisibility(View.GONE);
            tvNoMatch.setVisibility(View.VISIBLE);
            tvNoMatch.setText("暂无赛事信息");
        }
    }


    /**
     * Produces one center-cropped ImageView per ad URL. The count comes straight from imgList, so
     * an empty ad list gives an empty pager.
     */
    private class NormalAdapter extends StaticPagerAdapter {
        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(imgList.get(position), view, options);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }
    }
    /**
     * Dims the whole activity window to alpha 0.7 while the notice popup is open. The dismiss
     * listener set here restores full opacity.
     */
    private void OutShadow(NewsPopupwindow popupwindow) {
        //设置外部阴影
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }

        });

    }
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        return View.inflate(getActivity(), R.layout.fragment_home, null);
    }

    @Override
    protected void initData() {
        super.initData();

        //初始化图片加载器
        initImageLoader();
        token = PreferenceHelper.readString(getActivity(), SystemConfig.ACCOUNT, "token");
        activity = (HomeActivity) getActivity();
        imgList = new ArrayList<String>();
        notices = new ArrayList<String>();
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default)
                .showImageForEmptyUri(R.mipmap.ic_default)
                .showImageOnFail(R.mipmap.ic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Notice timing is set before the first auto-scroll, which starts in the message 1
        // handler.
        tvNews.setTextStillTime(5000);
        tvNews.setAnimTime(1000, 100);
        loadNetData(mainHandler);
    }

    /***
     * 获取网络数据
     */
    private void loadNetData(final Handler handler){
        String url = SystemConfig.getApiUrl(ApiUrl.MAINPAGE_TEST);
        UserService userService = new UserService();
        NGHud.showLoadingMessage(getActivity(), ApplicationHelper.getInstance().getResources().getString(R.string.load_txt), true);
        userService.postSingleBean(url, StringUtils.isEmpty(ApplicationHelper.token) ? "" : ApplicationHelper.token, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                NGHud.dismiss();
                try {
                    JSONObject j = JSON.parseObject(json);
                    JSONObject jobj = j.getJSONObject("data");
                    int status = j.getInteger("status");
                    String message = j.getString("message");
                    String token = j.getString("token");
                    String code = j.getString("code");
                    // The token from every response is saved, whatever the status.
                    SystemConfig.setToken(getActivity(), token);
                    if (status == 1) {
                        // FastJsonUtils builds the bean first. Each list field is then overwritten
                        // with one parsed element by element; a missing or null array becomes an
                        // empty list, so the handler's loops see size 0 rather than null.
                        if (!StringUtils.isEmpty(jobj.toString())) {
                            MainPageBean bean = (MainPageBean) FastJsonUtils.getSingleBean(jobj.toString(), MainPageBean.class);
                            //广告
                            String advs = jobj.getString("advs");
                            JSONArray adarr = JSON.parseArray(advs);
                            ArrayList<Ad> adList = new ArrayList<>();
                            // adarr is null when the data object has no advs key.
                            if (adarr != null && !StringUtils.isEmpty(adarr.toString())) {
                                for (int i = 0; i < adarr.size(); i++) {
                                    JSONObject obj = adarr.getJSONObject(i);
                                    Ad ad    = (Ad) FastJsonUtils.getSingleBean(obj.toString(), Ad.class);
                                    adList.add(ad);
                                }
                                bean.setAdvs(adList);
                            } else {
                                bean.setAdvs(adList);
                            }
                            String notices = jobj.getString("notices");
                            JSONArray nArr = JSON.parseArray(notices);
                            ArrayList<Notice> noList = new ArrayList<>();
                            if (nArr != null && !StringUtils.isEmpty(nArr.toString())) {
                                for (int j1 = 0; j1 < nArr.size(); j1++) {
                                    JSONObject obj = nArr.getJSONObject(j1);
                                    Notice no = (Notice) FastJsonUtils.getSingleBean(obj.toString(), Notice.class);
                                    noList.add(no);
                                }
                                bean.setNotices(noList);
                            } else {
                                bean.setNotices(noList);
                            }
                            String img = jobj.getString("typeImg");
                            JSONArray iArr = JSON.parseArray(img);
                            List<String> pics = new ArrayList<String>();
                            if (iArr != null && !StringUtils.isEmpty(iArr.toString())) {
                                for (int j2 = 0; j2 < iArr.size(); j2++) {
                                    String pic = iArr.getString(j2);
                                    pics.add(pic);
                                }
                                bean.setTypeImg(pics);
                            } else {
                                bean.setTypeImg(pics);
                            }
                            String data = jobj.getString("list");
                            JSONArray lArr = JSON.parseArray(data);
                            ArrayList<MatchInfo> matchList = new ArrayList<>();
                            if (lArr != null && !StringUtils.isEmpty(lArr.toString())) {
                                for (int j3 = 0; j3 < lArr.size(); j3++) {
                                    JSONObject obj = lArr.getJSONObject(j3);
                                    // The points object is read from its own key, parsed
                                    // separately and attached to the match after bean conversion.
                                    JSONObject obj1 = JSON.parseObject(obj.getString("points"));
                                    MatchInfo match = null;
                                    Points points = null;
                                    if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                                        match = (MatchInfo) FastJsonUtils.getSingleBean(obj.toString(), MatchInfo.class);
                                    }
                                    if (obj1 != null && !StringUtils.isEmpty(obj1.toString())) {
                                        points = (Points) FastJsonUtils.getSingleBean(obj1.toString(), Points.class);
                                    }
                                    match.setPoints(points);
                                    matchList.add(match);

                                }
                                bean.setList(matchList);
                            } else {
                                bean.setList(matchList);
                            }
                            if (handler != null) {
                                Message msg = Message.obtain();
                                msg.obj = bean;
                                // status is 1 on this path, which selects the rendering case in
                                // mainHandler.
                                msg.what = status;
                                handler.sendMessage(msg);
                            } else {
                                ViewInject.toast("未知错误");
                            }
                        }
                    } else {
                        // Any other status shows the failure layout. For the code "1999", it also
                        // shows the server message, clears the stored login data and starts
                        // HomeActivity.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        if (!TextUtils.isEmpty(code) && "1999".equals(code)) {
                            ViewInject.toast(getActivity(), message);
                            ApplicationHelper.mRemoveLoginData(getActivity());
                            getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
                        }
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    NGHud.dismiss();
                    handler.sendMessage(Message.obtain(handler, 0));
                }
            }
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                NGHud.dismiss();
                Message msg1 = Message.obtain();
                msg1.what = 0;
                handler.sendMessage(msg1);
            }
        });

    }
    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                ApplicationHelper.helper, IMAGE_CACHE_PATH);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024).discCacheFileCount(100)
                .discCache(new UnlimitedDiskCache(cacheDir))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ivEs.setClickable(false);
        ivPe.setClickable(false);
        llFirst.setClickable(false);
        llSec.setClickable(false);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (activity != null) {

            switch (v.getId()) {
                case R.id.bt_reload:
                    loadNetData(mainHandler);
                    break;
                case R.id.iv_operate:
                    //点击客服进入Livechat
                    final Intent intent = new Intent(activity, ChatWindowActivity.class);
                    intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
                    intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
                    activity.startActivity(intent);
                    break;
                case R.id.ll_first_match:
                    // The card opens the esport screen with the match id as gameId. An empty id
                    // leaves the tap without effect.
                    if (!StringUtils.isEmpty(matchData.get(0).getId())) {
                        Intent i = new Intent(activity, EsportMainActivity.class);
                        i.putExtra("gameId", matchData.get(0).getId());
                        activity.startActivity(i);
                    }
                    break;
                case R.id.ll_second_match:
                    if (!StringUtils.isEmpty(matchData.get(1).getId())) {
                        Intent i = new Intent(activity, EsportMainActivity.class);
                        i.putExtra("gameId", matchData.get(1).getId());
                        activity.startActivity(i);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tvNews.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when HomeActivity.isRestart is set. Otherwise the data from the last load
        // stays on screen.
        if (HomeActivity.isRestart) {
            loadNetData(mainHandler);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

}
