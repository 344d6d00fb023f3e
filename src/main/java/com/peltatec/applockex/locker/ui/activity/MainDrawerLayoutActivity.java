/*
 * Main screen: a content frame of swappable fragments plus a side drawer with an animated
 * wallpaper and a download button. onCreate starts the app-lock service, counts launches, and
 * opens GuideActivity (request 1) when no passcode flag is set. That count picks both the drawer
 * background and the package behind the download button. The lock is shown again on resume unless
 * one of three things skips it: an unlock within the last 20 s, an unlocked flag in this
 * activity's intent, or the static bypassLock switch. A cancelled guide closes the screen; a
 * completed guide sets the passcode flag.
 */
package com.peltatec.applockex.locker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.b.a.a.Observer;
import com.base.util.market.MarketUtils;
import com.b.b.b.PrefsStore;
import com.peltatec.ads.AdManager;
import com.peltatec.ads.AdNetwork;
import com.peltatec.applockex.locker.common.AccessChecker;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.lock.AppLockService;
import com.peltatec.applockex.locker.lock.LockService;
import com.peltatec.applockex.locker.lwp.SnowRenderer;
import com.peltatec.applockex.locker.model.ThemeInfo;
import com.peltatec.applockex.locker.photolock.PhotoLockFragment;
import com.peltatec.applockex.locker.ui.AppLockApplication;
import com.peltatec.applockex.locker.ui.adapter.DrawerAdapter;
import com.peltatec.applockex.locker.ui.theme.AppSelectFragment;
import com.peltatec.applockex.locker.ui.theme.MenuHeaderFragment;
import com.peltatec.applockex.locker.ui.theme.ThemeFragment;
import com.peltatec.applockex.locker.ui.theme.ThemePagerFragment;
import com.peltatec.applockex.theme.ThemeManager;
import com.peltatec.appuilib.live.LiveTheme;
import com.peltatec.appuilib.rate.RateHelper;
import com.peltatec.appuilib.util.BitmapUtils;
import com.a.a.d.Logger;
import com.peltatec.appuilib.view.CustomDialog;
import com.peltatec.appuilib.view.WallpaperImageView;
import com.sam.applock.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

/**
 * 带侧滑菜单的主界面
 */
public class MainDrawerLayoutActivity extends FragmentActivity implements View.OnClickListener, Observer {
	/**
	 * Picked by themeIndex modulo the length, so launches alternate entries; themeIndex 3 selects
	 * index 1.
	 */
	private static final String[] LOCKER_PACKAGES = new String[] { "com.example.firstchristmaslock", "com.example.secondchristmaslock" };
	/**
	 * Indexed the same way as LOCKER_PACKAGES, so the background and the download target change
	 * together.
	 */
	private static final int[] CHRISTMAS_BACKGROUNDS = new int[] {
		R.drawable.christmas_bg,
		R.drawable.christmas_bg_ex,
	};
	/**
	 * One-shot switch: the next checkLockState call skips the lock and resets it to false.
	 */
	public static boolean bypassLock;

	/**
	 * Number of earlier launches, read before the stored counter is incremented; 0 on the first
	 * launch.
	 */
	private int themeIndex;
	private DrawerAdapter drawerAdapter;
	private String[] drawerTitles;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
 
	private Fragment currentFragment;
	private View toolsView;
	private View maskView;

	private FrameLayout contentFrame;
	
	/**
	 * Adapter index of the shown fragment, with the header row already subtracted; 0 is the main
	 * fragment added in initFragments.
	 */
	private int selectedPosition = 0;

	// 顶层页面锁定在这个activity上 如果com.example.locker.unlocked为true 不需要弹出锁屏
	private static final String EXTRA_LOCKER_UNLOCKED = "com.example.locker.unlocked";
	/**
	 * Milliseconds of the last unlock; onResume skips the lock check while less than 20 s have
	 * passed. It starts at 0, so the first resume always checks.
	 */
	private long lastUnlockTime;
  
	private ImageView btnDownload;
	private WallpaperImageView wallpaperView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Drops any unlocked flag carried in by the launch intent, so that flag cannot skip the
		// first lock check.
		getIntent().removeExtra(EXTRA_LOCKER_UNLOCKED);
		AppLockService.start(getApplicationContext());
		setTheme(ThemeConfig.getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_drawer_layout);
		AppPrefs appPrefs = new AppPrefs(AppLockApplication.getInstance());

		themeIndex = appPrefs.getInt(R.string.pref_open_time, 0);

		// Stores count + 1 and commits, so the next launch reads a themeIndex one higher.
		appPrefs.put(R.string.pref_open_time, themeIndex + 1);
		appPrefs.commit();
		 
		ThemeConfig.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		AdManager.getInstance().setEnabled(false);
		
	
		AdManager.getInstance().init(this, AdNetwork.ADMOB, AdNetwork.START_APP, null, new String[] { "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID" });
		// Runs before the views exist; GuideActivity's result comes back later through
		// onActivityResult with request code 1.
		checkPasswordSetup();
		initViews();
		initFragments(); 
		bindDrawerListeners();
		 
		ThemeManager.getInstance().showRateDialogIfNeeded(this);
		 
		// Paired with removeObserver in onDestroy under the same name, so the activity is not kept
		// as an observer after it is destroyed.
		NotificationCenter.getInstance().addObserver("notification_unlock_app", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wallpaperView.release();
		NotificationCenter.getInstance().removeObserver("notification_unlock_app", this);
	}

	@Override
	public void onBackPressed() {
		// With the drawer open, Back asks for a rating until RateHelper is done, then closes the
		// screen. Choosing No marks rating as done, so the next Back finishes.
		if (drawerLayout.isDrawerOpen(toolsView)) {
			if (!RateHelper.isDone(getApplicationContext())) {
				new CustomDialog.Builder(this).setThemeColor(ThemeConfig.getThemeColorAttr(this).data).setTitle(R.string.feedback).setMessage(R.string.like_tips).setPositiveButton(R.string.yes, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((CustomDialog) view.getTag()).dismiss();
						new RateHelper(MainDrawerLayoutActivity.this).rate(true);
					}
				}).setNegativeButton(R.string.no, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((CustomDialog) view.getTag()).dismiss();
						RateHelper.setDone(MainDrawerLayoutActivity.this, true);
					}
				}).create().show();
			} else {
				finish();
			}

		} else if (currentFragment instanceof AppSelectFragment && ((AppSelectFragment) currentFragment).isSearching()) {
			((AppSelectFragment) currentFragment).setSearchMode(false);
		} else {
			// With the drawer closed and no search active, Back opens the drawer instead of
			// leaving.
			drawerLayout.openDrawer(toolsView);
		}
	}

	/**
	 * 初始化控件*
	 */
	protected void initViews() {
		drawerList = (ListView) findViewById(R.id.lvLeftDrawer);
		contentFrame = (FrameLayout) findViewById(R.id.flContentFrame);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		toolsView = findViewById(R.id.loTools);
		// Inflated against the list but not attached, so the list's layout params apply; the
		// header takes row 0 and shifts every item down by one.
		View header = LayoutInflater.from(this).inflate(R.layout.header_drawer_list, drawerList, false);
		drawerList.addHeaderView(header);
		maskView = findViewById(R.id.vMasklay);
		AccessChecker.check(this);
		btnDownload = (ImageView) findViewById(R.id.btn_download);
		wallpaperView = (WallpaperImageView) findViewById(R.id.wallpaper_iv);
		// Waits for a layout pass with a nonzero size, because SnowRenderer is built from the
		// measured width and height. The early return keeps the listener for a later pass.
		wallpaperView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				int h = wallpaperView.getMeasuredHeight();
				int w = wallpaperView.getMeasuredWidth();
				if (h == 0 || w == 0) {
					return;
				}
				LiveTheme liveTheme = new SnowRenderer(w, h); 
				// Example: the fifth launch has themeIndex 4, and 4 % 2 = 0 gives christmas_bg.
				liveTheme.setBackground(BitmapUtils.decodeResource(getApplicationContext(), CHRISTMAS_BACKGROUNDS[themeIndex % CHRISTMAS_BACKGROUNDS.length]));
				wallpaperView.setLiveTheme(liveTheme);
				// removeOnGlobalLayoutListener only exists from API 16, so older devices use the
				// older method name.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					wallpaperView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					wallpaperView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	/**
	 * 注册drawerItem的监听*
	 */
	protected void bindDrawerListeners() {
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the header and does nothing; row 6 opens feedback. Any other row is
				// shifted down by one, so tapping row 3 switches to adapter item 2, the theme
				// fragment.
				if (position == 0) {
					// header of drawer list
				} else if (position == 6) {
					FeedbackAgent fb = new FeedbackAgent(MainDrawerLayoutActivity.this);
					fb.sync();
					fb.startFeedbackActivity();
				} else { 					
					drawerLayout.closeDrawer(toolsView);
					position -= 1;
					((ThemeInfo) drawerAdapter.getItem(position)).setSelected(false);
					drawerAdapter.notifyDataSetChanged();
					// Tapping the item that is already shown only closes the drawer.
					if (selectedPosition != position) {
						switchFragment(position);
						selectedPosition = position;
					}
				}
			}
		});
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int i) {
			}

			@Override
			public void onDrawerSlide(View view, float v) {
			}

			@Override
			public void onDrawerOpened(View view) {
				// The wallpaper and the download button animate only while the drawer is open; the
				// cast needs the button's drawable to be an AnimationDrawable.
				wallpaperView.resume();
				((AnimationDrawable) btnDownload.getDrawable()).start();
			}

			@Override
			public void onDrawerClosed(View view) {
				wallpaperView.pause();
				((AnimationDrawable) btnDownload.getDrawable()).stop();
			}
		});
		drawerLayout.setFocusableInTouchMode(false);
		btnDownload.setOnClickListener(this);
	}

	protected void initFragments() {
		drawerTitles = getResources().getStringArray(R.array.drawer_items);
		drawerAdapter = new DrawerAdapter(getApplicationContext(), buildDrawerItems());
		drawerList.setAdapter(drawerAdapter);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		currentFragment = new AppSelectFragment();
		// The tag must match the one looked up in switchFragment case 0, which never creates the
		// main fragment itself.
		transaction.add(R.id.flContentFrame, currentFragment, "drawer_layout_item_main");
		transaction.show(currentFragment);
		transaction.commit();
	}

	private ArrayList<ThemeInfo> buildDrawerItems() {
		boolean isNewTheme = ThemeManager.getInstance().shouldRemindNewTheme();
		ArrayList<ThemeInfo> items = new ArrayList<ThemeInfo>();
		for (int i = 0; i < drawerTitles.length; i++) {
			ThemeInfo info = new ThemeInfo();
			String title = drawerTitles[i];
			info.setName(title);
			// Only the item titled exactly "Wallpaper" carries the new-theme flag; all other items
			// start unselected.
			if ("Wallpaper".equals(title)) {
				info.setSelected(isNewTheme);
			}
			items.add(info);
		}
		return items;
	}

	/**
	 * Each page is created once and then kept: later visits show the existing fragment, and the
	 * previous one is only hidden, so its state survives. commitAllowingStateLoss still commits
	 * after the state has been saved, at the risk of losing this change on restore.
	 */
	private void switchFragment(int position) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment targetFragment = null;
		switch (position) {
		case 0:// 主页
			targetFragment = findOrAttachFragment("drawer_layout_item_main", fm, transaction);
			break;
		case 1:// 照片锁
			targetFragment = findOrAttachFragment("drawer_layout_item_photo", fm, transaction);
			if (targetFragment == null) { 
				targetFragment = new PhotoLockFragment();
				transaction.add(R.id.flContentFrame, targetFragment, "drawer_layout_item_photo");
				// The analytics event fires only when the fragment is first created, not on later
				// visits.
				MobclickAgent.onEvent(this, "drawer_item_photo_lock_click");
			}
			break;
		case 2:// 主题
			targetFragment = findOrAttachFragment("drawer_layout_item_theme", fm, transaction);
			if (targetFragment == null) {
				targetFragment = new ThemeFragment();
				transaction.add(R.id.flContentFrame, targetFragment, "drawer_layout_item_theme");
				MobclickAgent.onEvent(this, "drawer_item_theme_click");
			}
			break;
		case 3:// 壁纸
			targetFragment = findOrAttachFragment("drawer_layout_item_wallpager", fm, transaction);
			if (targetFragment == null) {
				targetFragment = new ThemePagerFragment();
				transaction.add(R.id.flContentFrame, targetFragment, "drawer_layout_item_wallpager");
				MobclickAgent.onEvent(this, "drawer_item_wallpaper_click");
			}
			break;
		case 4:// 更多
			targetFragment = findOrAttachFragment("drawer_layout_item_more", fm, transaction);
			if (targetFragment == null) {
				targetFragment = new MenuHeaderFragment();
				transaction.add(R.id.flContentFrame, targetFragment, "drawer_layout_item_more");
				MobclickAgent.onEvent(this, "drawer_item_more_click");
			}
			break;
		default:
			break;
		}
		// currentFragment is hidden before being replaced, so exactly one page is visible after
		// the commit.
		transaction.hide(currentFragment);
		transaction.commitAllowingStateLoss();
		currentFragment = targetFragment;
		drawerList.setItemChecked(position, true);
		setTitle(drawerTitles[position]);
		drawerLayout.closeDrawer(toolsView);
	}

	/**
	 * Returns null when no fragment has the tag, which tells the caller to create and add one;
	 * otherwise it queues a show in the same transaction.
	 */
	private Fragment findOrAttachFragment(String tag, FragmentManager fm, FragmentTransaction transaction) {
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.show(fragment);
		}
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_download:
			// Opens the market page for the package picked by the launch count. A failed start,
			// such as no app handling the intent, is caught so the analytics event is still sent.
			Intent i = MarketUtils.getMarketIntent(LOCKER_PACKAGES[themeIndex % LOCKER_PACKAGES.length]);
			try {
				startActivityForResult(i, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			MobclickAgent.onEvent(this, "drawer_download_btn_click", LOCKER_PACKAGES[themeIndex % LOCKER_PACKAGES.length]);
			break;
		default:
			break;
		}
	}

	public void openDrawer() {
		drawerLayout.openDrawer(toolsView);
	}

	private void checkPasswordSetup() {
		// Checks the boolean "isSetPassWord" in PrefsStore, not the stored passcode; only a
		// RESULT_OK from GuideActivity sets it.
		if (!PrefsStore.getInstance(getApplicationContext()).getBoolean("isSetPassWord", false)) {
			Intent i = new Intent(this, GuideActivity.class);
			startActivityForResult(i, 1);// 设置密码
		} else {// 已经设置过密码了
			AdManager.getInstance().showInterstitial(this, ThemeConfig.adUnitId, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:// 引导到设置密码界面后返回是否成功用户设置了密码
			// Leaving the guide without a passcode closes the main screen as well.
			if (resultCode == RESULT_CANCELED) { // 用户未设置密码退出
				finish();
			} else if (resultCode == RESULT_OK) { // 用户已经设置了密码
				// 这里无需继续验证解锁
				lastUnlockTime = System.currentTimeMillis();
				// Recording the unlock time and the flag here means the next onResume shows no
				// lock and later launches skip the guide.
				PrefsStore.getInstance(getApplicationContext()).putBoolean("isSetPassWord", true);

				AdManager.getInstance().showInterstitial(this, ThemeConfig.adUnitId, null);
				AppLockService.start(this);
			}
			break;
		default:
			break;
		}
		// Every returning result marks the intent unlocked, so the onResume that follows does not
		// show the lock.
		getIntent().putExtra(EXTRA_LOCKER_UNLOCKED, true);
	}

	/**
	 * Each source can skip the lock once: the intent extra, AppPrefs.shouldSkipLock, or
	 * bypassLock, which is consumed here. Otherwise the compare service is started for this
	 * package. The extra is then set to !lock; onResume passes true, which resets it to false, so
	 * every later resume needs a new unlock signal.
	 */
	private void checkLockState(boolean lock) {
		boolean unlocked = getIntent().getBooleanExtra(EXTRA_LOCKER_UNLOCKED, false);
		if (new AppPrefs(this).shouldSkipLock()) {
			unlocked = true;
		}
		if (bypassLock) {
			bypassLock = false;
			unlocked = true;
		}
		if (!unlocked) {
			Logger.debug("showLockerIfNotUnlocked");
			LockService.startCompareService(this, getPackageName());
		}
		getIntent().putExtra(EXTRA_LOCKER_UNLOCKED, lock ? false : true);
	}
  
	@Override
	protected void onStart() { 
		super.onStart(); 
	}

	@Override
	protected void onResume() {
		Logger.debug("onResume");
		super.onResume();  
		// 20 * 1000 = 20000 ms. An unlock at time t followed by a resume at t + 15 s skips the
		// check; a resume at t + 25 s runs it.
		if (System.currentTimeMillis() - lastUnlockTime > 20 * 1000) {
			checkLockState(true);
		}
		// Paired with MobclickAgent.onPause in onPause, which keeps the analytics session tracking
		// balanced.
		MobclickAgent.onResume(this);
	}



	@Override
	protected void onPause() {
		super.onPause();
	 

		MobclickAgent.onPause(this);
	}
 
	
	@Override
	public void onNotification(NotificationEvent event) {
		if ("notification_unlock_app".equals(event.getName())) {
			// Another component's unlock notice starts the same 20-second grace period as
			// finishing the guide.
			lastUnlockTime = System.currentTimeMillis();
		}
	}

 
}
