// Stand-in for the Android support library (android.support.v4), written for this project:
// an Activity whose support fragment manager hands on to the platform one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	private FragmentManager supportFragmentManager;

	public FragmentManager getSupportFragmentManager() {
		if (supportFragmentManager == null) {
			// Wraps the platform manager here, while the support library keeps a manager of its
			// own.
			supportFragmentManager = new FragmentManager(getFragmentManager());
		}
		return supportFragmentManager;
	}
}
