/*
 * Delivers named NotificationEvents to the Observers registered under that name, through a lazily
 * created singleton. Observers are held by weak references, so registering does not keep them
 * alive. Posts made on the main thread are dispatched before postNotification returns. Posts from
 * other threads are queued as message code 2 to a Handler and dispatched later on that Handler's
 * thread. The observer map has no locking, so registration and dispatch are expected to happen on
 * the same thread.
 */
package com.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通知中心
 * 
 */
public class NotificationCenter {

	/**
	 * volatile is needed for the double-checked locking in getInstance to publish a fully
	 * constructed instance.
	 */
	private static volatile NotificationCenter instance;
	/**
	 * Duplicates are kept: adding the same observer twice gives two entries and two deliveries per
	 * event. Entries whose observer has been collected stay in the list and are skipped during
	 * dispatch.
	 */
	private HashMap<String, ArrayList<WeakReference<Observer>>> observers = new HashMap<String, ArrayList<WeakReference<Observer>>>();

	public Handler handler;

	private NotificationCenter() {
		initHandler();
	}

	public static NotificationCenter getInstance() {
		if (instance == null) {
			synchronized (NotificationCenter.class) {
				if (instance == null)
					instance = new NotificationCenter();
			}
		}

		return instance;
	}

	private void initHandler() {
		// The Handler binds to the Looper of the thread that first calls getInstance, so that call
		// must come from a thread with a Looper, normally the main thread.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean handleMsg = false;
				switch (msg.what) {
				// 2 must match the message code used in postNotification.
				case 2:
					dispatch((NotificationEvent) msg.obj);
					handleMsg = true;
					break;
				}
				return handleMsg;
			}
		});
	}

	/**
	 * 注册一个观察者
	 * 
	 * @param name
	 *            观察者通知的名称
	 * @param observer
	 */
	public void addObserver(String name, Observer observer) {
		// A null name or null observer is silently ignored.
		if (name != null && observer != null) {
			ArrayList<WeakReference<Observer>> arr = observers.get(name);
			if (arr == null) {
				arr = new ArrayList<WeakReference<Observer>>();
				observers.put(name, arr);
			}
			arr.add(new WeakReference<Observer>(observer));
		}
	}

	/**
	 * 移除一个监听器
	 * 
	 * @param observer
	 */
	public void removeObserver(String name, Observer observer) {
		ArrayList<WeakReference<Observer>> arr = observers.get(name);
		if (arr != null) {
			int size = arr.size();
			// Only the first matching entry is removed. The break is required, because removal
			// shifts the indices and leaves size stale.
			for (int i = 0; i < size; i++) {
				WeakReference<Observer> referObserver = arr.get(i);
				if (referObserver != null) {
					Observer obs = referObserver.get();
					if (obs != null && obs == observer) {
						arr.remove(referObserver);
						break;
					}
				}
			}
		}
	}

	/**
	 * 提交一个通知，该通知会被路由到所有注册了该通知的观察者中
	 * 
	 * @param notification
	 */
	public void postNotification(NotificationEvent notification) {
		if (isMainThread()) {
			dispatch(notification);
		} else {
			handler.sendMessage(handler.obtainMessage(2, notification));
		}
	}

	/**
	 * 将通知分派给所有注册该通知的观察者
	 * 
	 * @param event
	 */
	private void dispatch(NotificationEvent event) {
		// A null event name finds nothing here, since addObserver never stores a null key.
		ArrayList<WeakReference<Observer>> arr = observers.get(event.getName());
		if (arr != null) {
			// A copy is walked, so observers added or removed during dispatch change neither this
			// event's delivery nor the walk.
			arr = new ArrayList<WeakReference<Observer>>(arr);
			int size = arr.size();

			try {
				for (int i = 0; i < size; i++) {
					WeakReference<Observer> referObserver = arr.get(i);
					if (referObserver != null) {
						Observer observer = referObserver.get();
						if (observer != null) {
							// The inner catch lets the remaining observers still receive the event
							// after one of them throws.
							try {
								observer.onNotification(event);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

				}
			} catch (Exception e) {
				Log.e("NotificationCenter", e.toString());
			}
		}

	}

	private boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

}
