// Stand-in for the Android support library (android.support.v4), written for this project:
// holds the content and one drawer child (the child with layout_gravity start/left, else the
// second child, which should come after the content so it draws over it). The drawer is
// invisible while closed; a tap outside an open drawer closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public static final int STATE_IDLE = 0;
	public static final int STATE_SETTLING = 2;

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	private DrawerListener drawerListener;

	public DrawerLayout(Context context) {
		this(context, null);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = findDrawer();
		if (drawer != null) {
			drawer.setVisibility(INVISIBLE);
		}
	}

	private View findDrawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if (gravity != LayoutParams.UNSPECIFIED_GRAVITY
					&& (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				return child;
			}
		}
		// Falls back to the second child, while the support layout treats only children with a
		// start or end gravity as drawers.
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	public void setDrawerListener(DrawerListener listener) {
		drawerListener = listener;
	}

	public void openDrawer(View drawerView) {
		if (isDrawerOpen(drawerView)) {
			return;
		}
		drawerView.setVisibility(VISIBLE);
		notifyDrawer(drawerView, true);
	}

	public void closeDrawer(View drawerView) {
		if (!isDrawerOpen(drawerView)) {
			return;
		}
		drawerView.setVisibility(INVISIBLE);
		notifyDrawer(drawerView, false);
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}

	private void notifyDrawer(View drawerView, boolean open) {
		if (drawerListener == null) {
			return;
		}
		// All callbacks fire at once with an offset of 0 or 1, where the support layout animates
		// the slide over time.
		drawerListener.onDrawerStateChanged(STATE_SETTLING);
		drawerListener.onDrawerSlide(drawerView, open ? 1f : 0f);
		if (open) {
			drawerListener.onDrawerOpened(drawerView);
		} else {
			drawerListener.onDrawerClosed(drawerView);
		}
		drawerListener.onDrawerStateChanged(STATE_IDLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View drawer = findDrawer();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && drawer != null && isDrawerOpen(drawer)
				&& (ev.getX() < drawer.getLeft() || ev.getX() >= drawer.getRight()
						|| ev.getY() < drawer.getTop() || ev.getY() >= drawer.getBottom())) {
			closeDrawer(drawer);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
