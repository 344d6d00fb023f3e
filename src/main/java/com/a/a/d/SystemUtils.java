package com.a.a.d;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 系统工具类
 * 
 */
public class SystemUtils {

	private static SSLSocketFactory defaultSslSocketFactory;// 使用系统默认证书校验的Socket工厂

	/**
	 * 构造缓存路径
	 * 
	 * @param context
	 * @param suffix
	 * @return
	 */
	public static String buildCachePath(Context context, String suffix) {
		// External cache is used only when storage is mounted and the directory is returned.
		// Internal cache is used only when it already exists.
		String path = null;
		// 优先使用外置存储器
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File cacheDir = context.getExternalCacheDir();
			if (cacheDir != null) {
				path = cacheDir.getPath();
			}
		}
		// 外置存储器不存在，检查内置存储器
		if (path == null) {
			File cacheDir = context.getCacheDir();
			if (cacheDir != null && cacheDir.exists()) {
				path = cacheDir.getPath();
			}
		}

		// The directory path has no trailing separator, so exactly one separator is put before
		// suffix.
		return path + File.separator + suffix;
	}

	/**
	 * 获取指定文件或文件夹可用的空间大小
	 * 
	 * @param dir
	 * @return 可用空间的大小（byte）
	 */
	public static long getAvailableSpace(File dir) {
		long availableSpace = -1L;
		try {
			StatFs stat = new StatFs(dir.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both factors are long, so the product does not wrap. For example, 4096-byte blocks
			// times 1,000,000 blocks is 4,096,000,000, which is above the int limit. The result
			// stays -1 if StatFs fails.
			availableSpace = blockSize * availableBlocks;
		} catch (Throwable tn) {
			Logger.error(tn.getMessage(), tn);
		}
		return availableSpace;
	}

	/**
	 * 获取调用方堆栈
	 * 
	 * @return 堆栈元素
	 */
	public static StackTraceElement getCallerStackTraceElement() {
		// Two frames after this method's own is the code that called Logger.debug or Logger.error
		// (counted from here, since ART adds a frame before Thread.getStackTrace and a JVM does
		// not). Calling this from anywhere else, or adding a wrapper method inside Logger, shifts
		// which frame is returned.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		int i = 0;
		while (!"getCallerStackTraceElement".equals(stack[i].getMethodName())) {
			i++;
		}
		return stack[i + 2];
	}

	/**
	 * 使用系统默认证书校验的Socket工厂
	 */
	public static void useDefaultSslSocketFactory() {
		if (defaultSslSocketFactory == null) {
			// Use the platform's default trust managers
			try {
				// Passing nulls to init selects the platform default key managers, trust managers
				// and random source. The factory is built once and then reused.
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, null);
				defaultSslSocketFactory = sc.getSocketFactory();
			} catch (Throwable tn) {
				Logger.error(tn.getMessage(), tn);
			}
		}

		if (defaultSslSocketFactory != null) {
			// This changes the process-wide default for every HttpsURLConnection created
			// afterwards.
			HttpsURLConnection.setDefaultSSLSocketFactory(defaultSslSocketFactory);
			HttpsURLConnection
					.setDefaultHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		}
	}

}
