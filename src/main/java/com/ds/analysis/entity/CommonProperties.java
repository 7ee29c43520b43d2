/*
 * Holds one process-wide set of app, device and session properties that event, page and session
 * entities copy when they are built. The app calls init with the Application once. init registers
 * a connectivity receiver and fills the network type, operator, version, OS, device id and
 * resolution. The config, app id, secret, session id and user id come in through setters. The
 * network type stays current through the inner receiver, which writes the shared field whenever a
 * connectivity broadcast arrives.
 */
package com.ds.analysis.entity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ds.analysis.AnalysisConfig;
import com.ds.analysis.util.NetWorkUtil;
import com.ds.analysis.util.OperatorUtil;

import java.util.UUID;

public class CommonProperties {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a half-built instance.
     */
    private static volatile CommonProperties instance;
    public String appId;
    public String appSecret;
    private AnalysisConfig config;
    public Application context;
    private String sessionId;
    private String userId;

    //设备信息
    private String appVersion;
    /**
     * Fixed at 1 and never changed.
     */
    private int osType = 1;//1:Android
    private String osVersion;
    private String resolution;
    private String deviceId;
    private String deviceBrand;
    private String deviceModel;
    /**
     * Stays -1 until init reads the real type.
     */
    private int netWorkType = -1;
    private int operator;

    private CommonProperties(){

    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setConfig(AnalysisConfig config) {
        this.config = config;
    }

    public Application getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * setConfig must be called before this, and before isUploadImmediate and getAppChannel,
     * because config is used without a null check.
     */
    public int getMaxSize() {
        return config.getMaxCacheCount();
    }

    public boolean isUploadImmediate() {
        return config.isRealTime();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppChannel() {
        return config.getChannel();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getNetWorkType() {
        return netWorkType;
    }

    public int getOperator(){
        return operator;
    }

    public static CommonProperties getInstance(){
        if(instance == null){
            synchronized (CommonProperties.class){
                if(instance == null){
                    instance = new CommonProperties();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化，需传入当前应用的Context
     * @param context 应用的上下文
     */
    public void init(Context context) {
        // The argument must be an Application, or this cast throws ClassCastException.
        this.context = (Application) context;
        // Each init call registers a new receiver.
        this.context.registerReceiver(new NetWorkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        netWorkType = NetWorkUtil.getNetWorkType(context);
        operator = OperatorUtil.getOperator(context);
        generateDeviceSystem();
        generateDeviceId();
        generateResolution();
    }

    private void generateResolution() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point=new Point();
        // getRealSize includes system bars, so a screen of 1080 by 2340 pixels gives "1080*2340".
        windowManager.getDefaultDisplay().getRealSize(point);
        resolution = point.x +"*"+ point.y;
    }

    private void generateDeviceId() {
        deviceId = Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        // If the id is empty, a random UUID is used, and a new one is generated on every init.
        if(TextUtils.isEmpty(deviceId)){
            deviceId = UUID.randomUUID().toString();
        }
    }

    //生成设备信息
    private void generateDeviceSystem() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            // getLongVersionCode only exists from API 28 on. Name "1.2.0" and code 12 give
            // "1.2.0_12".
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                appVersion = packageInfo.versionName+"_"+packageInfo.getLongVersionCode();
            }else{
                appVersion = packageInfo.versionName+"_"+packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        osVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        deviceBrand = Build.BRAND;
    }


    /**
     * A non-static inner class, so it can write the outer netWorkType. Entities built later pick
     * up the new value.
     */
    private class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                netWorkType = NetWorkUtil.getNetWorkType(context);
            }
        }
    }

}
