/*
 * Maps the build-time APK_NAME constant to three per-app values: a CMS root column machine code,
 * an update column keyword title and a web scheme base address. Each method compares APK_NAME
 * against the same sixteen names in the same order with TextUtils.equals and returns the value set
 * by the first match. Because APK_NAME is a compile-time constant, every call within one build
 * returns the same result. The methods share no state and need no call order, and a name outside
 * the list makes each of them return an empty string.
 */
package com.norrenia.ganzcms.app.util;

import android.text.TextUtils;

import com.norrenia.ganzcms.app.BuildConfig;

public class ApkBuildConfigUtil {

    /**
     * machinecode - 每个apk都有一个专属的码，在cms上配置一个一级栏目，对应机器码。
     */
    public static String getApkRootColumnMachineCode() {
        // The empty default survives when no branch matches, so callers get an empty string rather
        // than null for an unknown APK_NAME.
        String machineCode = "";
        // TextUtils.equals treats two nulls as equal and one null as unequal, so the comparison
        // cannot throw even if APK_NAME were null.
        if (TextUtils.equals(BuildConfig.APK_NAME, "luding")) {
            machineCode = "ludingapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "jiulong")) {
            machineCode = "jiulongapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "daocheng")) {
            machineCode = "daochengapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "baiyu")) {
            machineCode = "baiyuapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "luhuo")) {
            machineCode = "luhuoapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "dege")) {
            machineCode = "degeapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "yajiang")) {
            machineCode = "yajiangapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "shiqu")) {
            machineCode = "shiquapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "ganzi")) {
            machineCode = "ganziapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "danba")) {
            // With APK_NAME set to danba in this build, the chain fails nine checks and stops
            // here, returning danbaapp.
            machineCode = "danbaapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "daofu")) {
            machineCode = "daofuapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "derong")) {
            machineCode = "derongapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "litang")) {
            machineCode = "litangapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "xiangcheng")) {
            machineCode = "xiangchengapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "xinlong")) {
            machineCode = "xinlongapp";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "batang")) {
            machineCode = "batangapp";
        }
        // Each branch only assigns, so exactly one value, or the empty default, reaches this
        // return.
        return machineCode;
    }

    /**
     * apk更新栏目的keywords，每个apk各有一个。
     */
    public static String getApkUpdateColumnKeywords() {
        // Uses the same name order as the machine code method, so adding an app means adding a
        // branch to all three methods to keep them in step.
        String title = "";
        if (TextUtils.equals(BuildConfig.APK_NAME, "luding")) {
            title = "泸定apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "jiulong")) {
            title = "九龙apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "daocheng")) {
            title = "稻城apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "baiyu")) {
            title = "白玉apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "luhuo")) {
            title = "炉霍apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "dege")) {
            title = "德格apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "yajiang")) {
            title = "雅江apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "shiqu")) {
            title = "石渠apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "ganzi")) {
            title = "甘孜apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "danba")) {
            // For the danba build this branch supplies the keyword title, which is the Chinese
            // place name followed by the suffix apk.
            title = "丹巴apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "daofu")) {
            title = "道孚apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "derong")) {
            title = "得荣apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "litang")) {
            title = "理塘apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "xiangcheng")) {
            title = "乡城apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "xinlong")) {
            title = "新龙apk";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "batang")) {
            title = "巴塘apk";
        }
        // An unknown APK_NAME yields an empty title, which a caller searching by keyword would
        // have to handle itself.
        return title;
    }

    /**
     * 获取当前apk的web scheme基地址。
     */
    public static String getChildApkWebScheme() {
        // Starts empty so a missing mapping gives an empty base address instead of null.
        String address = "";
        if (TextUtils.equals(BuildConfig.APK_NAME, "luding")) {
                address = "http://m.county01.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "jiulong")) {
                address = "http://m.county02.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "daocheng")) {
                address = "http://m.county03.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "baiyu")) {
                address = "http://m.county04.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "luhuo")) {
                address = "http://m.county05.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "dege")) {
                address = "http://m.county06.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "yajiang")) {
                address = "http://m.county07.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "shiqu")) {
                address = "http://m.county08.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "ganzi")) {
                address = "http://m.county09.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "danba")) {
                // In the danba build this branch sets the base address, a plain http host with no
                // trailing slash, so a caller appending a path must supply its own separator.
                address = "http://m.county10.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "daofu")) {
                address = "http://m.county11.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "derong")) {
                address = "http://m.county12.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "litang")) {
                address = "http://m.county13.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "xiangcheng")) {
                address = "http://m.county14.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "xinlong")) {
                address = "http://m.county15.example";
        } else if (TextUtils.equals(BuildConfig.APK_NAME, "batang")) {
                address = "http://m.county16.example";
        }
        // The result depends on APK_NAME alone, so it can be read once and reused for the life of
        // the process.
        return address;
    }
}
