/*
 * Serves as the app's Application object and as a holder of process-wide static state that other
 * code reads directly. In onCreate it restores the saved token and user, opens the database and
 * configures Universal Image Loader with one shared configuration. It then builds several
 * display-option presets, starts Bugtags, creates a main-thread Handler, starts a background
 * thread that parses area and bank lists from assets, and builds deviceUUid. Because helper,
 * mHandler and the lists are assigned in onCreate, getInstance, checkLogin, runOnUIThread and
 * anything reading those lists depend on onCreate having run. The showImage overloads wrap
 * ImageLoader display and can drive a progress view.
 */
package com.solvovo.mobile.niugame.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bugtags.library.Bugtags;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.event.NgEvent;
import com.solvovo.mobile.niugame.common.model.AreaCode;
import com.solvovo.mobile.niugame.common.model.Constant;
import com.solvovo.mobile.niugame.ngps.model.Area;
import com.solvovo.mobile.niugame.ngps.model.Banks;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.yplaf.BaseApplication;
import com.solvovo.mobile.yplaf.FileUtils;
import com.solvovo.mobile.yplaf.db.DB;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplicationHelper extends BaseApplication {
	public static final String CARD_COLOR_1 = "#FB3041";
	public static final String CARD_COLOR_2 = "#E40009";
	/**
	 * Holds the result of the last checkLogin call. Only checkLogin recalculates it, and
	 * mRemoveLoginData does not reset it.
	 */
	public static boolean isLogin = false;
	/**
	 * Restored from preferences in onCreate and set to null by mRemoveLoginData. checkLogin treats
	 * null as logged out.
	 */
	public static User user = null;
	// 赛程参数设置
	public static int matchSelect = 0;
	public static int matchStatus = 0;
	public static String areaCode = "+86";
	/**
	 * Assigned in onCreate, so getInstance returns null before that.
	 */
	public static ApplicationHelper helper;
	private DB db;
	public DisplayImageOptions options;
	public DisplayImageOptions optionsmain;
    public DisplayImageOptions miniOptions;
    public DisplayImageOptions picOptions;
    public DisplayImageOptions loadOptions;
    public DisplayImageOptions defaultOptions;
	public static List<AreaCode> areaList;
	public static boolean isConnected = false;
	private ImageLoaderConfiguration config;

	/**
	 * Created in onCreate, which Android runs on the main thread, so the handler is bound to the
	 * main looper. runOnUIThread posts through it.
	 */
	private static android.os.Handler mHandler;

	/**
	 * Read from the ACCOUNT preferences in onCreate and read again on every checkLogin call.
	 */
	public static String token;
	public static String constkey;
	public static final String APP_PACKAGE = "niugame.apk";
	public static final String HEADER_KEY = "Host";
	public static final String HEADER_VALUE = "api.niugameapi.com";
	public static final String PHONE_TAG = "1";

	/**
	 * Set to 23 in onCreate and stays 0 until then.
	 */
	public static int maxCardLenght;

	/**
	 * Tracks the asset parse in praseAssertFile: 0 means not started, 1 reading, 2 lists assigned
	 * and event posted, 3 an exception stopped it.
	 */
	public static int readAreaState = 0;
	/**
	 * Starts as an empty list in onCreate and is replaced when the background parse finishes.
	 * banksList behaves the same way. Either list can end up null if its parse failed.
	 */
	public static ArrayList<Area> districtList;
	public static ArrayList<Area> cityList;
	public static ArrayList<Area> provinceList;
	public static ArrayList<Banks> banksList;
	public static String matchSelectId;
	public static String deviceUUid;

	public static int DEFAULT_SECOND = 1000;

	public static boolean isVerfiy = false;

	@Override
	public void onCreate() {
		super.onCreate();
		helper = this;
		token = PreferenceHelper.readString(helper, SystemConfig.ACCOUNT, "token");
		creatDB();
		areaList = new ArrayList<AreaCode>();
		banksList = new ArrayList<Banks>();
		districtList = new ArrayList<Area>();
		// Restores the last saved user. A null result means none is stored, and checkLogin then
		// reports logged out even if a token exists.
		user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			user.getUser_id();
		}
		isConnected = true;

		maxCardLenght = 23;
		// The shared configuration is built and installed first, because each later preset method
		// passes the same config field to init again.
		initLoadconfig();

		// 读取地址
		praseAssertFile();
		// 初始化图片加载
		initImageLoadOption();
		// 头像加载
		imageLoadOption();

        initMiniLoadOption();
		// 初始化主页图片加载
		initImageLoadOptionMain();
		Bugtags.start(getApplicationContext().getResources().getString(R.string.bugtags_appkey), this, 0);

		mHandler = new android.os.Handler();

        // After the last preset, deviceUUid is built from Build.SERIAL followed by one digit for
        // each of 13 build fields, each digit being that field's length modulo 10. For example, a
        // BRAND of "google" (length 6) adds "6", and a MODEL of length 12 adds "2".
        initPicLoadOption();

		/*** 判断唯一标识 **/
        deviceUUid = android.os.Build.SERIAL
                + (android.os.Build.BOARD.length() % 10)
                + (android.os.Build.BRAND.length() % 10) // 手机品牌条件
                + (android.os.Build.CPU_ABI.length() % 10)

                + (android.os.Build.DEVICE.length() % 10)

                + (android.os.Build.DISPLAY.length() % 10)

                + (android.os.Build.HOST.length() % 10)

                + (android.os.Build.ID.length() % 10)
                + (android.os.Build.MANUFACTURER.length() % 10) // 手机制造商
                + (android.os.Build.MODEL.length() % 10) // 手机型号条件

                + (android.os.Build.PRODUCT.length() % 10)

                + (android.os.Build.TAGS.length() % 10)

                + (android.os.Build.TYPE.length() % 10)

                + (android.os.Build.USER.length() % 10);
	}

	/**
	 * Builds the single ImageLoaderConfiguration. Files go to the app's own cache directory named
	 * by Constant.CASH with MD5-derived names, and loading runs below normal thread priority.
	 * Newest requests are served first (LIFO), only one size per image is kept in memory, and the
	 * LruMemoryCache limit is given in bytes.
	 */
	private void initLoadconfig() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), Constant.CASH);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions) // default
				.memoryCache(new LruMemoryCache(12582912)).memoryCacheSize(12582912).discCacheSize(33554432).discCacheFileCount(100)
				.diskCache(new UnlimitedDiskCache(cacheDir)).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	public static ApplicationHelper getInstance() {
		return helper;
	}

	private void creatDB() {
		db = DB.create(getApplicationContext(), true);
	}

	@Override
	public Activity getTopActivity() {
		return super.getTopActivity();
	}

	@Override
	public void addActivity(Activity aty) {
		super.addActivity(aty);
	}

	@Override
	public void exit() {
		super.exit();
	}

	// token 不为空且用户信息存在则认为已登录
	public static boolean checkLogin() {
		// The token is read from preferences on every call, so a value written or cleared
		// elsewhere is picked up. A non-empty token alone is not enough: with a token set but user
		// null, the result is false.
		token = PreferenceHelper.readString(helper, SystemConfig.ACCOUNT, "token");
		if (!StringUtils.isEmpty(token) && token.equals(PreferenceHelper.readString(helper, SystemConfig.ACCOUNT, "token"))) {
			if (user != null) {
				isLogin = true;
			} else {
				isLogin = false;
			}
		} else {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * 解析文件
	 */
	private void praseAssertFile() {
		// Parsing runs off the main thread. Code that needs the lists should check readAreaState
		// or wait for the NgReadCityStateChange event, which is posted from this worker thread,
		// not the UI thread, once the state reaches 2.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ApplicationHelper.readAreaState = 1;
					String area = FileUtils.readFileFromAssets(getApplicationContext(), "area.txt");
					String bank = FileUtils.readFileFromAssets(getApplicationContext(), "bank.txt");
					// getBean and getBean2 catch their own errors and return null, so a malformed
					// file still ends with state 2 and null lists. State 3 comes only from an
					// exception thrown outside them.
					ApplicationHelper.districtList = (ArrayList<Area>) getBean(area);
					ApplicationHelper.banksList = (ArrayList<Banks>) getBean2(bank);
					ApplicationHelper.readAreaState = 2;
					EventBus.getDefault().post(new NgEvent.NgReadCityStateChange(ApplicationHelper.readAreaState));
				} catch (Exception e) {
					ApplicationHelper.readAreaState = 3;
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Expects a JSON object whose "data" field is an array of bank records. That array is
	 * serialized again and mapped to Banks beans. Any failure, including a missing "data" field,
	 * is printed and gives null.
	 */
	private Object getBean2(String str) throws JSONException {
		List<Banks> list = null;
		try {
			JSONObject jsonObj = JSON.parseObject(str);
			JSONArray jsonArr = jsonObj.getJSONArray("data");
			list = FastJsonUtils.getBeanList(jsonArr.toString(), Banks.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same steps as getBean2, but each element of "data" is mapped to Area.
	 */
	private Object getBean(String str) throws JSONException {
		List<Area> list = null;
		try {
			JSONObject jsonObj = JSON.parseObject(str);
			JSONArray jsonArr = jsonObj.getJSONArray("data");
			list = FastJsonUtils.getBeanList(jsonArr.toString(), Area.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * General preset: shows ic_default while loading, for empty URIs and on failure, caches in
	 * memory and on disk, and displays without effects.
	 */
	private void initImageLoadOption() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_default)
				.showImageForEmptyUri(R.mipmap.ic_default).showImageOnFail(R.mipmap.ic_default).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Preset for main-page banners, which uses main_banner_bg for all three placeholder states.
	 */
	private void initImageLoadOptionMain() {
		optionsmain = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.main_banner_bg)
				.showImageForEmptyUri(R.mipmap.main_banner_bg).showImageOnFail(R.mipmap.main_banner_bg).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().init(config);
	}

    /**
     * Preset that uses ic_mini for all placeholder states, with memory and disk caching.
     */
    private void initMiniLoadOption() {
        miniOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_mini)
                .showImageForEmptyUri(R.mipmap.ic_mini).showImageOnFail(R.mipmap.ic_mini).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Preset that uses pic_default for all placeholder states, with memory and disk caching.
     */
    private void initPicLoadOption() {
        picOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.pic_default)
                .showImageForEmptyUri(R.mipmap.pic_default).showImageOnFail(R.mipmap.pic_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        ImageLoader.getInstance().init(config);
    }


	/**
	 * Avatar preset: a corner radius of 360 pixels makes any bitmap up to 720 pixels across look
	 * round. Disk caching is off, so an avatar is fetched again once the memory cache drops it.
	 */
	private void imageLoadOption() {
		loadOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_default)
				.showImageForEmptyUri(R.mipmap.ic_default).showImageOnFail(R.mipmap.ic_default).cacheInMemory(true).cacheOnDisk(false)
				.displayer(new RoundedBitmapDisplayer(360)).build();
		ImageLoader.getInstance().init(config);
	}

	private void setDefaultPictrue(int drawable) {
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Displays url into img with the given preset. ImageViewAware is created with
	 * checkActualViewSize false, so the loader does not read the view's measured size. All
	 * listeners here do nothing.
	 */
	public static void showImage(String url, ImageView img, DisplayImageOptions aft) {
		ImageAware imageAware = new ImageViewAware(img, false);
		ImageLoader.getInstance().displayImage(url, imageAware, aft, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});

	}

	/**
	 * Works like the other overload, but clipview acts as a progress indicator: it is shown when
	 * loading starts and hidden on completion or failure. Its drawable must be a ClipDrawable, or
	 * the cast in onProgressUpdate throws.
	 */
	public static void showImage(String url, ImageView img, final ImageView clipview, DisplayImageOptions aft) {
		ImageAware imageAware = new ImageViewAware(img, false);
		ImageLoader.getInstance().displayImage(url, imageAware, aft, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				clipview.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				clipview.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				clipview.setVisibility(View.GONE);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				ClipDrawable d = (ClipDrawable) clipview.getDrawable();
				// The level is the percentage loaded, so current 300 of total 1200 gives 25. If
				// total is 0, the float division gives Infinity, which Math.round turns into
				// Integer.MAX_VALUE, or NaN, which rounds to 0, when current is also 0.
				d.setLevel(Math.round(100.0F * current / total));
			}
		});

	}

	/**
	 * Logs the user out locally by dropping the in-memory user, blanking the stored userinfo entry
	 * and cleaning the ACCOUNT preferences. The next checkLogin call returns false because user is
	 * null.
	 */
	public static void mRemoveLoginData(Context aty) {
		user = null;
		PreferenceHelper.write(aty, "userinfo", "userinfo", "");
		PreferenceHelper.clean(aty, SystemConfig.ACCOUNT);
	}

	/**
	 * 启动 某 APP
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void findInstallAppDetails(Context context, String packageName) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, and a toast is shown instead.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			ViewInject.toast(context, "此页面不存在，请在PC端查看");
		}
	}
	
	/**
	 * Queues r on the main-thread handler, so it always runs later and never inside this call. It
	 * throws NullPointerException if onCreate has not yet set mHandler.
	 */
	public static void runOnUIThread(Runnable r) {
        getMainHandler().post(r);
    }

    public static android.os.Handler getMainHandler() {
        return mHandler;
    }
}
