/*
 * Builds one analytics event through the static create methods. At construction it copies the
 * operator, network type, session id and user id from CommonProperties. Then create sets the id,
 * type, duration, trigger time and a string map of the given properties.
 */
package com.ds.analysis.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 事件数据实体
 */
public class EventData {
    private int operator;//运营商
    private int networkType;//网络类型
    private String sessionId;//当前会话Id
    private String eventId;//事件标识Id
    private Map<String,String> eventKvJson;//事件属性值
    private long eventDuration;//事件时长，单位毫秒
    private int eventType;//0：自定义事件；1：预设事件；
    private String userId;//用户Id
    private long triggerTime;//事件触发时间，精确到毫秒

    /**
     * Values are taken at build time, so a later change to the user or network does not affect
     * events that already exist.
     */
    private EventData(){
        operator = CommonProperties.getInstance().getOperator();
        networkType = CommonProperties.getInstance().getNetWorkType();
        sessionId = CommonProperties.getInstance().getSessionId();
        userId = CommonProperties.getInstance().getUserId();
    }


    public static EventData create(String eventId, Properties eventKvJson, long eventDuration, EventType eventType){
        EventData eventData = new EventData();
        eventData.eventId = eventId;
        eventData.eventType = eventType.getType();
        eventData.eventDuration = eventDuration;
        // Trigger time is the moment create runs, not when the event is sent.
        eventData.triggerTime = System.currentTimeMillis();
        // A null Properties gives an empty map, not null.
        eventData.eventKvJson = propToMap(eventKvJson);
        return eventData;
    }
    public static EventData create(String eventId, Properties eventKvJson, EventType eventType){
        // Events without a duration are stored with 0 ms.
        return create(eventId,eventKvJson,0,eventType);
    }

    private static Map<String,String> propToMap(Properties properties){
        Map<String,String> map = new HashMap<>();
        if(properties != null){
            Set<Object> keys = properties.keySet();
            if(!keys.isEmpty()){
                for (Object key : keys) {
                    // Keys and values are stored as their toString forms, so Integer 5 becomes
                    // "5".
                    map.put(key.toString(),properties.get(key).toString());
                }
            }
        }
        return map;
    }

    @NotNull
    @Override
    public String toString() {
        return "EventData{" +
                "operator=" + operator +
                ", networkType=" + networkType +
                ", sessionId='" + sessionId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", eventKvJson=" + eventKvJson +
                ", eventDuration=" + eventDuration +
                ", eventType=" + eventType +
                ", userId='" + userId + '\'' +
                ", triggerTime=" + triggerTime +
                '}';
    }

    /**
     * The numbers match the eventType field: 0 for CUSTOM and 1 for PREFAB.
     */
    public enum EventType{
        CUSTOM(0),PREFAB(1);
        private int type;
        EventType(int type){
            this.type = type;
        }

        public int getType(){
            return this.type;
        }
    }
}
