/*
 * Defines string resource IDs as hard-coded int literals rather than as references to a generated
 * R class. They resolve only while the app's resource table assigns these exact numbers, so they
 * must be updated whenever the resources are renumbered.
 */
package com.b.b;

/**
 * 资源ID定义
 * 
 */
public final class ResourceIds {

	/**
	 * Each constant is passed where an Android string resource ID is expected, for example to
	 * Resources.getString.
	 */
	public static final class StringIds {
		public static final int cancel = 0x7f070036;//取消
		public static final int ok = 0x7f07011d;//确定
		public static final int str_later = 0x7f0700fe;//以后再说
		public static final int str_yes = 0x7f0700ff;//确认
		public static final int prompt = 0x7f07011e;//提示
		public static final int sure_to_exit = 0x7f07011f;//确定要退出
		public static final int china_mobile = 0x7f07011a;//移动
		public static final int china_telecom = 0x7f07011b;//电信
		public static final int china_unicom = 0x7f07011c;//联通

		public static final int pull_to_refresh_pull = 0x7f0701bf;
		public static final int pull_to_refresh_release = 0x7f0701c1;//释放立即刷新
		public static final int pull_to_refresh_refreshing = 0x7f0701c0;//正在加载
		public static final int pull_to_refresh_tap = 0x7f0701c2;
		public static final int pull_to_refresh_more = 0x7f0701be;
		public static final int pull_to_refresh_update = 0x7f0701c3;
		
		public static final int zip_not_enough_space = 0x7f0701f8;
	}
}
