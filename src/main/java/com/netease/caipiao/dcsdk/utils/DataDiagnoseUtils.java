/*
 * Records data-transfer diagnostics as analytics events. Each method builds a UserOptionalEvent
 * named DataDiagnose, stamped with TimeUtils time, that carries one key/value pair: the key names
 * the incident and the value is the number as text. It then queues the event in EventCache with
 * ordinary events.
 */
package com.netease.caipiao.dcsdk.utils;

import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.ProtoEvent;
import com.netease.caipiao.dcsdk.event.business.UserOptionalEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据传输诊断工具
 */

public class DataDiagnoseUtils {

    /**
     * Static helpers only; the private constructor blocks instantiation.
     */
    private DataDiagnoseUtils() {}

    /**
     * The long error code becomes its decimal string, so -1 is sent as "-1".
     */
    public static void ramCacheDumpFailed(long errorCode) {
        UserOptionalEvent event = new UserOptionalEvent();
        event.setEventName("DataDiagnose");
        event.setTime(TimeUtils.currentTimeMillis());
        List<ProtoEvent.MapItem> info = new ArrayList<>();
        info.add(ProtoEvent.MapItem.newBuilder().setKey("ramCacheDumpFailed").setValue(String.valueOf(errorCode)).build());
        event.setInfo(info);
        EventCache.getInstance().add(event);
    }

    public static void readSdCacheFailed(int errorCode) {
        UserOptionalEvent event = new UserOptionalEvent();
        event.setEventName("DataDiagnose");
        event.setTime(TimeUtils.currentTimeMillis());
        List<ProtoEvent.MapItem> info = new ArrayList<>();
        info.add(ProtoEvent.MapItem.newBuilder().setKey("readSdCacheFailed").setValue(String.valueOf(errorCode)).build());
        event.setInfo(info);
        EventCache.getInstance().add(event);
    }

    /**
     * For example, sdCacheDeleted(4096) queues a DataDiagnose event with the single pair
     * sdCacheDeleted = "4096".
     */
    public static void sdCacheDeleted(long fileSize) {
        UserOptionalEvent event = new UserOptionalEvent();
        event.setEventName("DataDiagnose");
        event.setTime(TimeUtils.currentTimeMillis());
        List<ProtoEvent.MapItem> info = new ArrayList<>();
        info.add(ProtoEvent.MapItem.newBuilder().setKey("sdCacheDeleted").setValue(String.valueOf(fileSize)).build());
        event.setInfo(info);
        EventCache.getInstance().add(event);
    }

}
