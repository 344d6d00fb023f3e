package com.b.b.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * 远程资源管理类
 * 
 */
public class RemoteResources {


	/**
	 * 获取远程资源(Drawable)
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @return
	 */
	public static Drawable getDrawable(Context context, String packageName,
			int resId) {
		// When the remote lookup fails, this falls back to this app's drawable with the same id.
		return getDrawable(context, packageName, resId, true);
	}

	/**
	 * 获取远程资源(Drawable)
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @param useDefaultOnFail
	 *            在获取远程资源失败时使用本地资源
	 * @return
	 */
	public static Drawable getDrawable(Context context, String packageName,
			int resId, boolean useDefaultOnFail) {
		Drawable drawable = null;
		Resources resources = context.getResources();// 当前APP的资源管理器
		try {
			// This throws PackageManager.NameNotFoundException when packageName is not installed.
			// The exception is caught below and the local fallback is used.
			Resources resourcesRemote = context.getPackageManager()
					.getResourcesForApplication(packageName);// 远程APP的资源管理器
			// The remote resource is matched by entry name and type, not by numeric id.
			int rId = getResourceId(resources, resourcesRemote, packageName,
					resId, "drawable");
			if (rId != 0) {
				return resourcesRemote.getDrawable(rId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (useDefaultOnFail) {
			try {
				// The local fallback is guarded here, so a missing local id returns null.
				drawable = resources.getDrawable(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return drawable;
	}

	/**
	 * 获取远程资源(Bitmap)
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @return
	 */
	public static Bitmap getBitmap(Context context, String packageName,
			int resId) {
		return getBitmap(context, packageName, resId, true);
	}

	/**
	 * 获取远程资源(Bitmap)
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @param useDefaultOnFail
	 *            在获取远程资源失败时使用本地资源
	 * @return
	 */
	public static Bitmap getBitmap(Context context, String packageName,
			int resId, boolean useDefaultOnFail) {
		Bitmap bitmap = null;
		Resources resources = context.getResources();// 当前APP的资源管理器
		try {
			Resources resourcesRemote = context.getPackageManager()
					.getResourcesForApplication(packageName);// 远程APP的资源管理器
			int rId = getResourceId(resources, resourcesRemote, packageName,
					resId, "drawable");
			if (rId != 0) {
				return BitmapFactory.decodeResource(resourcesRemote, rId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (useDefaultOnFail) {
			bitmap = BitmapFactory.decodeResource(resources, resId);
		}

		return bitmap;
	}

	/**
	 * 获取远程资源(颜色)
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @return
	 */
	public static int getColor(Context context, String packageName, int resId) {
		return getColor(context, packageName, resId, true);
	}

	/**
	 * 获取远程资源(颜色)
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @param useDefaultOnFail
	 *            在获取远程资源失败时使用本地资源
	 * @return
	 */
	public static int getColor(Context context, String packageName, int resId,
			boolean useDefaultOnFail) {
		// With useDefaultOnFail false, a failed lookup returns 0, which cannot be told apart from
		// a real transparent-black color.
		int color = 0;
		Resources resources = context.getResources();// 当前APP的资源管理器
		try {
			Resources resourcesRemote = context.getPackageManager()
					.getResourcesForApplication(packageName);// 远程APP的资源管理器
			int rId = getResourceId(resources, resourcesRemote, packageName,
					resId, "color");
			if (rId != 0) {
				return resourcesRemote.getColor(rId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (useDefaultOnFail) {
			// This local fallback is not guarded, so an id missing from this app throws
			// Resources.NotFoundException to the caller. The same holds for getDimension and
			// getBoolean.
			color = resources.getColor(resId);
		}

		return color;
	}

	/**
	 * 获取远程资源(尺寸(px))
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @return
	 */
	public static float getDimension(Context context, String packageName,
			int resId) {
		return getDimension(context, packageName, resId, true);
	}

	/**
	 * 获取远程资源(尺寸(px))
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @param useDefaultOnFail
	 *            获取远程资源失败时使用本地资源
	 * @return
	 */
	public static float getDimension(Context context, String packageName,
			int resId, boolean useDefaultOnFail) {
		float dimen = 0f;
		Resources resources = context.getResources();// 当前APP的资源管理器
		try {
			Resources resourcesRemote = context.getPackageManager()
					.getResourcesForApplication(packageName);// 远程APP的资源管理器
			int rId = getResourceId(resources, resourcesRemote, packageName,
					resId, "dimen");
			if (rId != 0) {
				return resourcesRemote.getDimension(rId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (useDefaultOnFail) {
			dimen = resources.getDimension(resId);
		}

		return dimen;
	}

	/**
	 * 获取远程资源(Boolean)
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @return
	 */
	public static boolean getBoolean(Context context, String packageName,
			int resId) {
		return getBoolean(context, packageName, resId, true);
	}

	/**
	 * 获取远程资源(Boolean)
	 * 
	 * @param context
	 * @param packageName
	 *            远程APP的包名
	 * @param resId
	 * @param useDefaultOnFail
	 *            获取远程资源失败时使用本地资源
	 * @return
	 */
	public static boolean getBoolean(Context context, String packageName,
			int resId, boolean useDefaultOnFail) {
		boolean bool = false;
		Resources resources = context.getResources();// 当前APP的资源管理器
		try {
			Resources resourcesRemote = context.getPackageManager()
					.getResourcesForApplication(packageName);// 远程APP的资源管理器
			int rId = getResourceId(resources, resourcesRemote, packageName,
					resId, "bool");
			if (rId != 0) {
				return resourcesRemote.getBoolean(rId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (useDefaultOnFail) {
			bool = resources.getBoolean(resId);
		}

		return bool;
	}

	/**
	 * 获取远程资源ID
	 * 
	 * @param localResources
	 *            本地的资源管理器
	 * @param remoteResources
	 *            远程的资源管理器
	 * @param packageName
	 *            远程资源的包名
	 * @param resId
	 *            本地的资源ID
	 * @param resType
	 *            资源类型
	 * @return 远程资源的ID，如果获取不到资源，返回0
	 */
	public static int getResourceId(Resources localResources,
			Resources remoteResources, String packageName, int resId,
			String resType) {
		// This translates a local id into the remote package's id. For example, a local drawable
		// whose entry name is "icon" is looked up as drawable "icon" in packageName. It returns 0
		// when the local id has no entry or the remote package has no resource with that name and
		// type. Exceptions are swallowed.
		int rId = 0;
		try {
			rId = remoteResources.getIdentifier(
					localResources.getResourceEntryName(resId), resType,
					packageName);
		} catch (Exception e) {

		}
		return rId;
	}

	/**
	 * 检测App是否安装
	 * 
	 * @param context
	 *            上下文对象
	 * @param appName
	 *            app包名,字符串为String类型
	 * @return boolean
	 */
	public static boolean isPackageInstalled(Context context, String appName) {
		boolean ret = false;
		try {
			// Only NameNotFoundException means the package is absent. Other exceptions propagate
			// to the caller.
			context.getPackageManager()
					.getResourcesForApplication(appName);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
