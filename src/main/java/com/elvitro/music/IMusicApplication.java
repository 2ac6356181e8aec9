/*
 * Sets up the app process. onCreate stores the instance for the static getInstance accessor. It
 * then starts the image cache, the messaging and push clients, picker storage, the image pipeline,
 * the config store, the message receiver and the image picker. getCountryCode, getDeviceId2,
 * PickerStorage.init and PickerImageContext.init all read instance, so they work only after
 * onCreate has assigned it. The static lists and maps hold chat state such as groups, friends,
 * members, selections and pending messages for any screen in the process; this class creates them
 * empty and never fills them.
 */
package com.elvitro.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobApplication;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jiguang.chat.pickerimage.utils.PickerImageContext;
import jiguang.chat.pickerimage.utils.PickerStorage;
import jiguang.chat.utils.ConfigManager;
import jiguang.chat.utils.imagepicker.DefaultImageLoader;
import jiguang.chat.utils.imagepicker.ImagePicker;
import jiguang.chat.utils.imagepicker.view.CropImageView;

//initializing and instantiation of Application
public class IMusicApplication extends MobApplication {
    /**
     * Written once in onCreate. It is volatile so a thread reading it after that assignment sees
     * the stored object and not a stale null.
     */
    private static volatile IMusicApplication instance;
    public static Context appContext;

    public static IMusicApplication getInstance() {
        return instance;
    }

    public static Map<Long, Boolean> userFlagMap = new HashMap<>();
    public static Map<Long, Boolean> groupFlagMap = new HashMap<>();

    public static List<Message> pendingMessages = new ArrayList<>();
    public static long nextMessageId = 1;

    public static String picturesPath = "sdcard/JChatDemo/pictures/";
    public static String recvFilesPath = "sdcard/JChatDemo/recvFiles/";
    public static String sendFilesPath = "sdcard/JChatDemo/sendFiles/";


    public static List<GroupInfo> groupInfos = new ArrayList<>();
    public static List<UserInfo> friends = new ArrayList<>();
    public static List<UserInfo> groupMembers = new ArrayList<>();
    public static List<UserInfo> blackList = new ArrayList<>();
    public static List<Message> chatMessages = new ArrayList<>();
    public static List<UserInfo> recentUsers = new ArrayList<>();

    public static List<UserInfo> selectedUsers = new ArrayList<>();
    public static List<String> selectedPaths = new ArrayList<>();

    /**
     * initImagePicker reads this once during onCreate and passes it by value, so assigning it
     * later does not change the picker's selection limit.
     */
    public static int maxSelectCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before getCountryCode and the picker inits below, which all reach the system
        // or the context through instance.
        instance = this;
        initPicasso();

        Log.i("IMDebugApplication", "init");

        JMessageClient.setDebugMode(false);
        JMessageClient.init(getApplicationContext());
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // The return value is discarded. The call is made for its side effect of filling deviceId,
        // which getDeviceId2 then returns without another lookup.
        getCountryCode();

        //Only initialized when open pull type photo selector
        PickerStorage.init(instance, null);

        //Initialize Fresco
        Fresco.initialize(getApplicationContext());

        //Initialize config
        ConfigManager.init(getApplicationContext(), "JChat_configs");

        //Open message notification
        JMessageClient.setNotificationFlag(7);

        new jiguang.chat.receiver.MessageEventReceiver(getApplicationContext());

        //Initialize ImagePicker
        initImagePicker();
        PickerImageContext.init(instance);
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new DefaultImageLoader());//Image loader
        imagePicker.setMultiMode(true);//Multiple selection supported
        imagePicker.setCrop(true);//Crop supported
        imagePicker.setPreviewAfterSelect(true);//Preview images after select
        imagePicker.setSelectLimit(maxSelectCount);//Number of selections
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//Cut shape is rectangle
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so the secondary dex files are
        // available before the library classes referenced in onCreate load.
        MultiDex.install(this);
    }

    // Also caches the device id; falls back to the locale country without a SIM country
    public static String getCountryCode() {
        TelephonyManager teleManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = teleManager.getDeviceId();
        String country = teleManager.getSimCountryIso();
        // Example: with an empty SIM country and a default locale of Locale.US this returns "US".
        // A non-empty SIM country is returned as the telephony service gives it, with no case
        // conversion.
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }

    private static String deviceId;

    private void initPicasso() {
        // One eighth of the maximum heap in bytes; for example, a 256 MB heap gives a 32 MB memory
        // cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        Picasso picasso = new Picasso.Builder(this)
                .memoryCache(new LruCache(maxMemory))
                .indicatorsEnabled(false)
                .defaultBitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Picasso accepts a singleton only before its global instance is first used, which is why
        // this runs first in onCreate.
        Picasso.setSingletonInstance(picasso);
    }

    public static String getDeviceId2() {
        // A null or empty cache triggers a fresh read; otherwise the value cached by
        // getCountryCode is reused.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ((TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        return deviceId;
    }
}
