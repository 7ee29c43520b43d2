package com.ds.datacolleciton;

import android.content.Context;

import com.ds.datacolleciton.constant.Constants;

/**
 * Contract for analytics collection; implementations may drop events for modules they do not
 * track.
 */
public interface IDataCollection {
    /**
     * 初始化数据采集SDK
     *
     * @param context 上下文信息
     * @param appid   appid或者appKey
     */
    void init(Context context, String appid);

    /**
     * 数据采集SDK启动
     *
     * @param appid 当前app id
     * @return 启动是否成功
     */
    boolean startApp(String appid);

    /**
     * 数据采集SDK注销
     */
    void stopApp();

    /**
     * 数据采集SDK用户登录
     *
     * @param userid 用户id
     */
    void login(long userid);

    /**
     * 新闻资讯用户访问采集
     *
     * @param module      模块类型
     * @param userid      用户id
     * @param infoid      资讯id
     * @param infoName    信息名
     * @param infoAddress 信息地址
     */
    void newsInfoVisit(Constants.MODULE module, long userid, long infoid, String infoName, String infoAddress, Constants.STATUS status);

    /**
     * 资讯收藏采集
     *
     * @param module   模块类型
     * @param userid   用户id
     * @param infoid   资讯id
     * @param infoName 信息名
     * @param status   是否收藏状态
     */
    void collect(Constants.MODULE module, long userid, long infoid, String infoName, Constants.STATUS status);

    /**
     * 搜索日志采集
     *
     * @param userid 用户id
     * @param search 搜索关键字
     */
    void search(long userid, String search);

    /**
     * 新闻视频采集
     *
     * @param userid       用户id
     * @param infoid       资讯id
     * @param infoName     信息名
     * @param playtime     播放时长
     * @param backOrScreen 是否后台播放或息屏播放
     */
    void newsVideoPlay(long userid, long infoid, String infoName, int playtime, Constants.STATUS backOrScreen);

    /**
     * 电视频道播放采集
     *
     * @param userid   用户id
     * @param infoid   电视id
     * @param infoname 信息名
     * @param playttime 播放时长
     */
    void tvPlay(long userid, long infoid, String infoname, int playttime);

    /**
     * 直播播放采集
     *
     * @param userid   用户
     * @param infoid   直播id
     * @param infoName 信息名
     * @param palyTime 播放时长
     */
    void livePlay(long userid, long infoid, String infoName, int palyTime);

    /**
     * 资讯评论采集
     *
     * @param userid  用户
     * @param infoid  评论资讯id
     * @param title   标题
     * @param content 评论内容
     */
    void comment(Constants.MODULE module, long userid, long infoid, String title, String content);

    /**
     * 资讯分享
     *
     * @param module    模块类型
     * @param userid    分享用户id
     * @param infoid    分享资讯id
     * @param title     标题
     * @param shareType 分享类型
     */
    void share(Constants.MODULE module, long userid, long infoid, String title, Constants.SHARE shareType);

    /**
     * 点赞操作
     *
     * @param module 模块类型
     * @param userid 用户id
     * @param infoid 点赞资讯id
     * @param title  标题
     * @param status 点赞状态
     */
    void thumbsUp(Constants.MODULE module, long userid, long infoid, String title, Constants.STATUS status);

}
