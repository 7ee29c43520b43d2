package com.ds.analysis.database;

import com.ds.analysis.entity.CommonProperties;
import com.ds.analysis.entity.EventData;
import com.ds.analysis.entity.PageViewData;
import com.ds.analysis.entity.PostEventData;
import com.ds.analysis.entity.PostPageViewData;
import com.ds.analysis.entity.PostType;
import com.ds.analysis.entity.SessionData;
import com.ds.analysis.net.NetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import timber.log.Timber;

/**
 * Moves queued records into the table; when the table holds maxCacheCount records (and whenever
 * postData is forced: on the timer and at start) it posts them, deleting what the server accepted.
 * NetManager is first reached from a post, so only after startWithApp has set its base url.
 */
public class TaskThread extends Thread {
    private BlockingQueue<Data> dataQueue;

    public TaskThread(BlockingQueue<Data> dataQueue) {
        super("analysis-task");
        this.dataQueue = dataQueue;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // take() blocks until a record is queued. An interrupt ends the thread; any other
                // failure is logged and the loop goes on with the next record.
                Data data = dataQueue.take();
                DataDataBase.getDataBase().getDao().insert(data);
                // This runs after every insert, so a full table posts from this thread without
                // waiting for the timer.
                postData(false);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                Timber.e(e, "埋点数据入库失败");
            }
        }
    }

    /**
     * @param force post whatever is stored, even fewer than maxCacheCount records
     */
    public static void postData(boolean force) {
        DataDao dao = DataDataBase.getDataBase().getDao();
        // The count is read before the lock is taken. Only the post itself is serialized.
        if (!force && dao.getCount() < CommonProperties.getInstance().getMaxSize()) {
            return;
        }
        // One post at a time, so two posts never send the same records.
        synchronized (TaskThread.class) {
            List<Data> sent = new ArrayList<>();
            List<Data> pageRecords = new ArrayList<>();
            List<Data> eventRecords = new ArrayList<>();
            PostPageViewData pages = null;
            PostEventData events = null;
            // Each session is sent in a request of its own. Page views and events each go out as
            // one batched request.
            for (Data data : dao.getAll()) {
                if (data.type == PostType.session) {
                    SessionData session = data.convertToObj(SessionData.class);
                    // A record that fails to convert is never added to sent, so it stays in the
                    // table.
                    if (session != null && NetManager.logSessionExecute(session)) {
                        sent.add(data);
                    }
                } else if (data.type == PostType.page_view) {
                    PageViewData page = data.convertToObj(PageViewData.class);
                    if (page == null) continue;
                    if (pages == null) pages = PostPageViewData.create(page);
                    else pages.getDetails().add(page);
                    pageRecords.add(data);
                } else if (data.type == PostType.event) {
                    EventData event = data.convertToObj(EventData.class);
                    if (event == null) continue;
                    if (events == null) events = PostEventData.create(event);
                    else events.getDetails().add(event);
                    eventRecords.add(data);
                }
            }
            // A failed request leaves its whole batch in the table, and the next post sends it
            // again.
            if (pages != null && NetManager.logPageViewExecute(pages)) {
                sent.addAll(pageRecords);
            }
            if (events != null && NetManager.logEventExecute(events)) {
                sent.addAll(eventRecords);
            }
            if (!sent.isEmpty()) {
                dao.delete(sent);
            }
        }
    }
}
