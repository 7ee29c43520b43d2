/*
 * Describes one app session for upload. It copies app, device, network, session and user
 * properties from CommonProperties when created. It records whether this is a first install
 * through a flag kept in SharedPreferences. The create method adds the start, end and exit page
 * and derives the duration from them.
 */
package com.ds.analysis.entity;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public class SessionData {
    private String appId;//应用标识Id
    private String deviceId;//设备标识Id
    private int isNewInstall;//是否新安装用户；0：老用户；1：首次安装（该字段仅在app首次启动时上传一次）
    private String appChannel;//应用渠道
    private String appVersion;//应用版本
    private int osType;//终端类型；1：Android 终端
    private String osVersion;//终端操作系统版本
    private String resolution;//设备分辨率
    private int operator;//运营商
    private int networkType;//网络类型
    private String deviceBrand;//设备品牌
    private String deviceModel;//设备型号
    private String sessionId;//当前会话Id
    private long sessionDuration;//会话时长，单位毫秒
    private long sessionStart;//会话开始时间，精确到毫秒
    private long sessionEnd;//会话结束时间，精确到毫秒
    private String exitPage;//离开页面标识Id
    private String userId;//用户Id

    /**
     * Needs CommonProperties.init to have run, because getContext is used directly.
     */
    private SharedPreferences getSP(){
        return CommonProperties.getInstance().getContext().getSharedPreferences("dfsx_analysis",Context.MODE_PRIVATE);
    }

    private SessionData(){
        appId = CommonProperties.getInstance().getAppId();
        deviceId = CommonProperties.getInstance().getDeviceId();
        // The key is missing until the first SessionData is built, so that one reads 1 and writes
        // 0, and every later one reads 0.
        isNewInstall = getSP().getInt("isNewInstall",1);
        if(isNewInstall == 1){
            // apply writes to disk asynchronously, but the in-memory value changes at once for
            // later reads.
            getSP().edit().putInt("isNewInstall",0).apply();
        }
        appChannel = CommonProperties.getInstance().getAppChannel();
        appVersion = CommonProperties.getInstance().getAppVersion();
        osType = CommonProperties.getInstance().getOsType();
        osVersion = CommonProperties.getInstance().getOsVersion();
        resolution = CommonProperties.getInstance().getResolution();
        operator = CommonProperties.getInstance().getOperator();
        networkType = CommonProperties.getInstance().getNetWorkType();
        deviceBrand = CommonProperties.getInstance().getDeviceBrand();
        deviceModel = CommonProperties.getInstance().getDeviceModel();
        sessionId = CommonProperties.getInstance().getSessionId();
        userId = CommonProperties.getInstance().getUserId();
    }

    public static SessionData create(long sessionStart, long sessionEnd,String exitPage){
        SessionData sessionData = new SessionData();
        sessionData.sessionStart = sessionStart;
        sessionData.sessionEnd = sessionEnd;
        sessionData.exitPage = exitPage;
        // Clamped like page duration: start 2000 and end 1500 give 0, not -500.
        sessionData.sessionDuration = Math.max(0,sessionEnd-sessionStart);
        return sessionData;
    }

    @NotNull
    @Override
    public String toString() {
        return "SessionData{" +
                "appId='" + appId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", isNewInstall=" + isNewInstall +
                ", appChannel='" + appChannel + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", osType='" + osType + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", resolution='" + resolution + '\'' +
                ", operator=" + operator +
                ", networkType=" + networkType +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sessionDuration=" + sessionDuration +
                ", sessionStart=" + sessionStart +
                ", sessionEnd=" + sessionEnd +
                ", exitPage='" + exitPage + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
