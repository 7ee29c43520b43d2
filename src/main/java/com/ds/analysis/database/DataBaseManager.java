/*
 * Queues tracking records for storage. Each insert serializes the entity to JSON bytes, tagged
 * with its PostType and the current time, and puts the result on a queue that the TaskThread
 * started in the static initializer consumes. Loading the class therefore starts that thread.
 */
package com.ds.analysis.database;

import androidx.annotation.Nullable;

import com.ds.analysis.entity.EventData;
import com.ds.analysis.entity.PageViewData;
import com.ds.analysis.entity.PostType;
import com.ds.analysis.entity.SessionData;
import com.ds.analysis.util.GsonUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

public class DataBaseManager {

    /**
     * Unbounded, so put does not wait for space; it can only fail through interruption.
     */
    private static BlockingQueue<Data> dataQueue = new LinkedBlockingQueue<>();
    public static TaskThread taskThread;

    static {
        taskThread = new TaskThread(dataQueue);
        taskThread.start();
    }

    public static void insertPageLog(PageViewData pageLog) {
        insert(convertToData(PostType.page_view, pageLog));
        Timber.d("插入界面浏览日志：%s", pageLog.toString());
    }

    public static void insertEventLog(EventData eventLog) {
        insert(convertToData(PostType.event, eventLog));
        Timber.d("插入事件日志：%s", eventLog.toString());
    }

    public static void insertSessionLog(SessionData sessionLog) {
        insert(convertToData(PostType.session, sessionLog));
        Timber.d("插入会话日志：%s", sessionLog.toString());
    }

    /**
     * If the thread is interrupted while putting, the stack trace is printed and the record is not
     * queued.
     */
    private static void insert(Data data) {
        try {
            dataQueue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson serializes a null obj as the text "null".
     */
    private static Data convertToData(PostType type, @Nullable Object obj) {
        // Bytes use the platform default charset, the same one Data.convertToObj uses to decode
        // them.
        return new Data(type, System.currentTimeMillis(), GsonUtils.getGson().toJson(obj).getBytes());
    }
}
