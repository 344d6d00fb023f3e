/*
 * Carries a notification's name, which NotificationCenter uses as the lookup key, and an optional
 * Bundle of extras that is null when only a name is given. The create factories only forward to
 * the constructors.
 */
package com.b.a.a;

import android.os.Bundle;

/**
 * 通知事件
 * 
 */
public class NotificationEvent {

	private String name;
	private Bundle extras;

	public NotificationEvent(String name, Bundle extras) {
		this.name = name;
		this.extras = extras;
	}

	public NotificationEvent(String name) {
		this(name, null);
	}

	/**
	 * 获取事件名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取事件附加信息
	 * 
	 * @return
	 */
	public Bundle getExtras() {
		return extras;
	}

	public static NotificationEvent create(String name, Bundle extras) {
		return new NotificationEvent(name, extras);
	}

	public static NotificationEvent create(String name) {
		return new NotificationEvent(name);
	}
}
