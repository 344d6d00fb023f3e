/*
 * Tests extend this class to get the application in app before their own @Before methods run. They
 * also get helpers that read the windows Robolectric's window manager has recorded, and an @After
 * that resets static state by reflection. In paused looper mode, posted main-thread work runs only
 * when a test idles the looper.
 */
package com.sam.applock;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.peltatec.applockbase.view.AppLockView;
import com.peltatec.applockex.locker.lock.AppLockService;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of the app's tests: each test runs in a fresh application built from the manifest. After
 * each test the app's process-wide singletons are dropped, so the next test's application
 * (whose onCreate already reaches them) does not get the previous test's instances and state.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    /**
     * Each class named here must declare a static field called instance; a missing class or field
     * makes dropSingletons throw, failing the test that just ran.
     */
    private static final String[] SINGLETONS = {
            "com.b.b.b.PrefsStore",
            "com.b.a.a.NotificationCenter",
            "com.peltatec.applockex.theme.ThemeManager",
            "com.peltatec.applockex.locker.photolock.PhotoVault",
            "com.peltatec.applockex.locker.photolock.ImageLoaderHelper",
            "com.peltatec.ads.AdManager",
    };

    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The views added to the window manager, the newest last. */
    protected List<View> windows() {
        // The shadow window manager lists the views added to it, in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The newest window: the lock overlay just after LockService has shown it. */
    protected View topWindow() {
        List<View> views = windows();
        // Throws IndexOutOfBoundsException when no window has been added, since the index is then
        // -1.
        return views.get(views.size() - 1);
    }

    /** The lock overlay that LockService shows, or null while none is shown. */
    protected AppLockView overlay() {
        // Returns the first AppLockView in add order and skips every other window.
        for (View view : windows()) {
            if (view instanceof AppLockView) {
                return (AppLockView) view;
            }
        }
        return null;
    }

    @After
    public void dropSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            // A null target selects the static field; setAccessible above allows writing it even
            // when it is private.
            field.set(null, null);
        }
        Field running = AppLockService.class.getDeclaredField("running");
        running.setAccessible(true);
        // Resets the service's static running flag so the next test starts as if the service never
        // ran.
        running.set(null, false);
        // Public static, so it is reset directly rather than by reflection.
        MainDrawerLayoutActivity.bypassLock = false;
    }
}
