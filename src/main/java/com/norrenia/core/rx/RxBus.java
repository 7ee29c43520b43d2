package com.norrenia.core.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: what is posted reaches every subscriber of its type.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * PublishSubject reaches only current subscribers and replays nothing; toSerialized lets any
     * thread post.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * ofType also passes on subclasses of eventType.
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
