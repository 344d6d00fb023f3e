package com.b.a.a;

/**
 * 观察者接口
 * 
 */
public interface Observer {

	/**
	 * 当提交通知背后调用
	 * 
	 * @param event
	 */
	void onNotification(NotificationEvent event);

}
