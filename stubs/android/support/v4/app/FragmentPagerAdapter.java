// Stand-in for the Android support library (android.support.v4), written for this project:
// a fragment pager adapter. Each page is a fragment added into the pager (tagged by pager id
// and position) the first time it is shown; pages not current are hidden.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
	private final android.app.FragmentManager fragmentManager;

	public FragmentPagerAdapter(android.app.FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract int getCount();

	/** Creates the fragment of a page. */
	public abstract Fragment getItem(int position);

	public CharSequence getPageTitle(int position) {
		return null;
	}

	/** Shows the page at position inside the container and hides the others. */
	public void showPage(ViewGroup container, int position) {
		android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < getCount(); i++) {
			String tag = "android:switcher:" + container.getId() + ":" + i;
			android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (i == position) {
				if (fragment == null) {
					transaction.add(container.getId(), getItem(i), tag);
				} else {
					transaction.show(fragment);
				}
			} else if (fragment != null) {
				// Hides the other pages, where the support adapter detaches pages that leave the
				// pager's offscreen range.
				transaction.hide(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
	}
}
