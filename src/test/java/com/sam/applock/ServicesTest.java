/*
 * Exercises, under Robolectric, the live wallpaper engine, the boot and user-present receivers,
 * the ad manager's fallback, the notification center's threading and observer handling, and a few
 * logging, preference and theme resource helpers. Every test works through the app context from
 * AppTestBase and advances the main looper by hand, so posted work runs only at the idle calls.
 * startsLockService sends a broadcast and reads the next recorded started service.
 * backgroundsDrawn advances time, then counts background draws on the surface's one canvas and
 * clears that record, so each call counts only frames drawn since the previous call.
 */
package com.sam.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.a.a.d.Logger;
import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.b.a.a.Observer;
import com.b.b.a.RemoteResources;
import com.b.b.b.PrefsStore;
import com.peltatec.ads.AdManager;
import com.peltatec.ads.AdNetwork;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.lwp.LiveWallpaper;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.peltatec.appuilib.live.LiveTheme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 14, 15, 17 and 19: the live wallpaper, the receivers, ads and the utility calls. */
public class ServicesTest extends AppTestBase {
    /**
     * Action the wallpaper engine reloads its theme on; the test sends it, then checks that no
     * receiver for it remains after the engine is destroyed.
     */
    private static final String UPDATE = "com.freeapplauncher.phone.launcher.action.update_live_wallpaper";

    @Test
    public void liveWallpaperDrawsFramesWhileVisibleAndReloadsOnBroadcast() throws Exception {
        LiveWallpaper service = Robolectric.buildService(LiveWallpaper.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine is built directly rather than attached by a wallpaper host, so onCreate must
        // be given its own holder before any frame can run.
        engine.onCreate(engine.getSurfaceHolder());
        // No wallpaper host here: allow drawing as the system does once the surface exists.
        Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawingAllowed.setAccessible(true);
        drawingAllowed.setBoolean(engine, true);
        engine.onVisibilityChanged(true);
        // The first count is the frame drawn on becoming visible. The second is exactly one more
        // frame within 2000 ms, since each count clears the canvas record first.
        assertEquals(1, backgroundsDrawn(engine, 0));
        assertEquals(1, backgroundsDrawn(engine, 2000));

        // The renderer is read by reflection so its background can be cleared. Frames still run
        // afterwards, but with no background, so the count drops to 0 until a reload.
        Field renderer = engine.getClass().getDeclaredField("renderer");
        renderer.setAccessible(true);
        ((LiveTheme) renderer.get(engine)).setBackground(null);
        assertEquals(0, backgroundsDrawn(engine, 2000));
        // The update broadcast makes the engine reload its theme, which brings the background
        // back: the next 2000 ms again show one.
        app.sendBroadcast(new Intent(UPDATE));
        assertEquals(1, backgroundsDrawn(engine, 2000));

        engine.onVisibilityChanged(false);
        // Once the engine is hidden, 4000 ms pass with no background drawn, so frames stop while
        // it is invisible.
        assertEquals(0, backgroundsDrawn(engine, 4000));
        engine.onDestroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(UPDATE)));
    }

    @Test
    public void bootAndUserPresentStartTheLockService() {
        // Drops services already recorded as started, so the first check sees only the start
        // caused by the boot broadcast.
        shadowOf(app).clearStartedServices();
        assertTrue(startsLockService(Intent.ACTION_BOOT_COMPLETED));
        // With the start-at-boot preference off, boot no longer starts the service but
        // user-present still does, so the preference gates only the boot action.
        AppPrefs.apply(new AppPrefs(app).put(R.string.pref_key_start_boot, false));
        assertFalse(startsLockService(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(startsLockService(Intent.ACTION_USER_PRESENT));
    }

    @Test
    public void interstitialFallsBackToStartAppWhenAdMobFailsAndDisabledAdsStayOff() {
        // A stored password plus the bypass flag let the main screen open directly, without a code
        // prompt.
        PrefsStore.getInstance(app).putBoolean("isSetPassWord", true);
        MainDrawerLayoutActivity.bypassLock = true;
        MainDrawerLayoutActivity main = Robolectric.buildActivity(MainDrawerLayoutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the main screen turns ads off", 0, ShadowLog.getLogsForTag("InterstitialAd").size());

        AdManager ads = AdManager.getInstance();
        ads.setEnabled(true);
        // The interstitial is tried on the first network given, then on the second. Developer and
        // app ids are passed for the second network.
        ads.init(main, AdNetwork.ADMOB, AdNetwork.START_APP, null, new String[]{"developer", "app"});
        ads.showInterstitial(main, "unit", null);
        ads.showBanner(main.findViewById(R.id.ad_view), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the three tags is logged exactly once: one interstitial attempt, one fallback ad
        // and one banner load.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
    }

    @Test
    public void notificationsFromOtherThreadsArriveOnMainAndOnlyForLiveObservers() throws Exception {
        final List<Thread> calls = new ArrayList<>();
        NotificationCenter center = NotificationCenter.getInstance();
        // kept records the thread it ran on. dropped would record null, so any call to it shows up
        // in the list.
        Observer kept = event -> calls.add(Thread.currentThread());
        Observer dropped = event -> calls.add(null);
        center.addObserver("n", kept);
        center.addObserver("n", dropped);
        WeakReference<Observer> gone = new WeakReference<>(dropped);
        dropped = null;
        // Gives the collector up to 20 chances to reclaim dropped. The later list check holds only
        // if the center did not keep it alive and call it.
        for (int i = 0; i < 20 && gone.get() != null; i++) {
            System.gc();
        }

        // The post comes from a worker thread, but nothing runs until the main looper idles, and
        // then only kept runs, on the main thread.
        Thread worker = new Thread(() -> center.postNotification(NotificationEvent.create("n")));
        worker.start();
        worker.join();
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), calls);

        center.removeObserver("n", kept);
        center.postNotification(NotificationEvent.create("n"));
        // The count stays at 1, so the removed observer is no longer called.
        assertEquals(1, calls.size());

        // An observer that leaves during dispatch keeps the next one in it.
        Observer leaving = new Observer() {
            public void onNotification(NotificationEvent event) {
                // Unsubscribes while the center is still dispatching to the observers of n.
                center.removeObserver("n", this);
            }
        };
        center.addObserver("n", leaving);
        center.addObserver("n", kept);
        center.postNotification(NotificationEvent.create("n"));
        // leaving records nothing, so the count can rise from 1 to 2 only through kept.
        assertEquals(2, calls.size());
    }

    @Test
    public void utilityCallsTheAppReliesOn() {
        List<String> tags = new ArrayList<>();
        // Captures every tag logged while the receiver handles the broadcast. The static listener
        // is cleared afterwards so other tests are not affected.
        Logger.listener = new Logger.LogListener() {
            public void onLog(String tag, String msg) {
                tags.add(tag);
            }

            public void onLogError(String tag, String msg, Throwable tn) {
            }
        };
        startsLockService(Intent.ACTION_USER_PRESENT);
        Logger.listener = null;
        // The first tag must begin with the receiver's class and method name followed by the given
        // marker.
        assertTrue(tags.get(0), tags.get(0).startsWith("SystemReceiver.onReceive(L:"));

        PrefsStore.getInstance(app).putString("key", "value");
        // PrefsStore writes into the preferences file named after the package, opened here in mode
        // 0, so the value can be read back directly.
        assertEquals("value", app.getSharedPreferences(app.getPackageName(), 0).getString("key", null));

        // Theme packages' resources are found by this app's names, with this app's as fallback.
        int color = app.getResources().getColor(R.color.pattern_path_color);
        assertEquals(color, RemoteResources.getColor(app, app.getPackageName(), R.color.pattern_path_color, false));
        // An absent package falls back to this app's colour. getDrawable called with false returns
        // null instead of falling back.
        assertEquals(color, RemoteResources.getColor(app, "com.example.none", R.color.pattern_path_color));
        assertNull(RemoteResources.getDrawable(app, "com.example.none", R.drawable.bg00, false));
    }

    /**
     * Sends the action and idles so the receiver runs. Returns true only when the next recorded
     * start names a class ending in .AppLockService. Each call consumes one recorded start.
     */
    private boolean startsLockService(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        return started != null && started.getComponent().getClassName().endsWith(".AppLockService");
    }

    /** Lets the time pass, then counts the backgrounds drawn on the wallpaper's surface. */
    private static int backgroundsDrawn(WallpaperService.Engine engine, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        SurfaceHolder holder = engine.getSurfaceHolder();
        Canvas canvas = holder.lockCanvas(); // the surface's one canvas, which every frame draws on
        String drawn = shadowOf(canvas).getDescription();
        shadowOf(canvas).resetCanvasHistory();
        holder.unlockCanvasAndPost(canvas);
        // Splitting the canvas description on the background name with limit -1 keeps trailing
        // empty pieces. One match gives two pieces, so the count is 1.
        return drawn.split("drawable/bg00", -1).length - 1;
    }
}
