// Stand-in for the Android support library (android.support.v4), written for this project:
// wraps the platform android.app.FragmentManager under the names the app calls.
package android.support.v4.app;

/**
 * The support FragmentManager is abstract; this one is a concrete wrapper with two methods.
 */
public class FragmentManager {
	private final android.app.FragmentManager fragmentManager;

	public FragmentManager(android.app.FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(fragmentManager, fragmentManager.beginTransaction());
	}

	public Fragment findFragmentByTag(String tag) {
		return (Fragment) fragmentManager.findFragmentByTag(tag);
	}
}
