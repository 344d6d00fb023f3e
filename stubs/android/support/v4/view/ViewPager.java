// Stand-in for the Android support library (android.support.v4), written for this project:
// shows one page of its adapter at a time (no swiping; pages change through setCurrentItem).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	/**
	 * Has only onPageSelected; the support interface also has onPageScrolled and
	 * onPageScrollStateChanged.
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private FragmentPagerAdapter adapter;
	private int currentItem;
	private OnPageChangeListener onPageChangeListener;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getId() == NO_ID) {
			// fragment transactions target the pager by its id
			setId(generateViewId());
		}
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		showCurrentPage();
	}

	public FragmentPagerAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int item) {
		// Ignores an out-of-range item, where the support pager clamps it into range.
		if (adapter == null || item < 0 || item >= adapter.getCount() || item == currentItem) {
			return;
		}
		currentItem = item;
		showCurrentPage();
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showCurrentPage();
	}

	// Pages go in only while the pager is attached, when the fragment manager can find it by id;
	// before that, onAttachedToWindow adds the current page.
	private void showCurrentPage() {
		if (adapter != null && adapter.getCount() > 0 && isAttachedToWindow()) {
			adapter.showPage(this, currentItem);
		}
	}
}
