package com.base.util.market;

import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

	/**
	 * The store page of packageName. Starting it throws ActivityNotFoundException when no store
	 * app is installed.
	 */
	public static Intent getMarketIntent(String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}
}
