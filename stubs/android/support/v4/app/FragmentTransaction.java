// Stand-in for the Android support library (android.support.v4), written for this project:
// wraps a platform android.app.FragmentTransaction under the names the app calls.
// A commit runs the transaction at once, so the fragments are in place when it returns.
package android.support.v4.app;

public class FragmentTransaction {
	private final android.app.FragmentManager fragmentManager;
	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentManager fragmentManager, android.app.FragmentTransaction transaction) {
		this.fragmentManager = fragmentManager;
		this.transaction = transaction;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		transaction.add(containerViewId, fragment, tag);
		return this;
	}

	public FragmentTransaction hide(Fragment fragment) {
		transaction.hide(fragment);
		return this;
	}

	public FragmentTransaction show(Fragment fragment) {
		transaction.show(fragment);
		return this;
	}

	public int commit() {
		int id = transaction.commit();
		// Runs the transaction at once, while the support commit only schedules it.
		fragmentManager.executePendingTransactions();
		return id;
	}

	public int commitAllowingStateLoss() {
		int id = transaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		return id;
	}
}
