/*
 * Application object that sets up process-wide services at start-up and keeps a static handle to
 * itself for other classes. onCreate stores that handle first, loads server configuration and
 * creates the location client with its listener. initServices then opens the database, configures
 * image loading, registers the network helper, sets location options and starts locating through
 * LocationStartTask. Static fields hold the server address, the database and a locationValid flag
 * that LocationReceiver updates. The activity list changes only through addActivity and
 * removeActivity.
 */
package com.cp.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.cp.app.base.AppLifecycle;
import com.cp.app.callback.ResultCallback;
import com.cp.app.net.NetworkManager;
import com.cp.app.push.PushConfig;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class AppContext extends Application {

    public LocationClient locationClient;
    public ResultCallback callback;
    public static AppContext instance;
    private NetworkManager dataHelper;
    private ArrayList<Activity> activities;

    // 综合配置

    public static final String serverHost = System.getProperty("cp.server") == null ? "app.cloopen.com" : java.net.URI.create(System.getProperty("cp.server")).getHost();
    // IM服务器端口：cp.server 指向本机的服务器替身时取其端口
    public static final int serverPort = System.getProperty("cp.server") == null ? 8883 : java.net.URI.create(System.getProperty("cp.server")).getPort();
    private static ImageLoaderConfiguration imageLoaderConfig;
    // 数据库
    public static DbUtils db;
    private static final String dbName = "carpool_data";
    public static int runningCount = 0;
    public static int startedCount = 0;
    /**
     * Set by LocationReceiver from the type of each reported location, except the key-error type,
     * which leaves it unchanged.
     */
    public static boolean locationValid = true;

    public AppContext() {
        locationClient = null;
        // locationListener is declared further down without an initializer, so this assignment is
        // the value it keeps; the client itself is only created in onCreate.
        locationListener = new LocationReceiver(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance must be set before initServices, which reaches this object through
        // getInstance() to start locating.
        instance = this;
        AppConfig.initServerConfig();
        // The client must exist before initServices, which applies the location options to it and
        // then starts it.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        activities = new ArrayList<Activity>();
        SDKInitializer.initialize(this);
        initServices();
        new PushConfig(this);
    }
    public static AppContext getInstance(){
        return instance ;
    }

    public NetworkManager getDataHelper() {
        return dataHelper;
    }

    private void initServices() {
        db = DbUtils.create(getApplicationContext(), dbName);
        initImageLoader(getApplicationContext());
        dataHelper = new NetworkManager(this);
        dataHelper.register();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        // Requests a fix every 10 * 60 * 1000 = 600000 milliseconds, that is every ten minutes.
        option.setScanSpan(10 * 60 * 1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        AppLifecycle.start();
        // Runs after setLocOption so the client starts with these options; the start itself
        // happens in LocationStartTask.
        getInstance().startLocating();
    }

    public boolean isSupported() {
        return true;
    }

    public static boolean isSdkAtLeast(int i) {
        return Build.VERSION.SDK_INT >= i;
    }

    public static void initImageLoader(Context context) {
        // The newest queued image tasks run first (LIFO), disk-cache file names are MD5 hashes,
        // and only one size of each image is kept in the memory cache.
        imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    public static ImageLoaderConfiguration getImageLoaderConfig() {
        return imageLoaderConfig;
    }

    @Override
    public void onTerminate() {
        if (activities != null)
            activities.clear();
        locationClient.stop();
        com.umeng.analytics.MobclickAgent.onKillProcess(AppContext.getInstance());
        instance = null;
        System.exit(0) ;
        super.onTerminate();
    }

    public static void addActivity(Activity activity) {
        // Does nothing before onCreate has run or after onTerminate has cleared the instance.
        if (AppContext.getInstance() != null
                && AppContext.getInstance().activities != null)
            AppContext.getInstance().activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        if (AppContext.getInstance() != null
                && AppContext.getInstance().activities != null)
            AppContext.getInstance().activities.remove(activity);
    }

    public LocationReceiver locationListener ;
    public void startLocating(){
        LocationStartTask task = new LocationStartTask(this);
        task.executeTask();
    }
}
