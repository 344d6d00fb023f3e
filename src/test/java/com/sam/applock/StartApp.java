/*
 * Launches the main activity with the package's launch intent and follows at most one activity it
 * starts in turn. Then it prints the visible texts of whichever screen is in front, walking its
 * view tree depth first.
 */
package com.sam.applock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; surefire leaves it out): builds the app from its manifest in Robolectric,
 * launches the launcher activity as the system would, and prints the texts of the screen in front.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(MainDrawerLayoutActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only one hop is followed. If the main screen starts another activity with a component,
        // that activity is built from its own intent and becomes the screen printed.
        if (next != null && next.getComponent() != null) {
            try {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper();
            } catch (ClassNotFoundException e) {
                // A started component whose class cannot be loaded fails the run.
                throw new IllegalStateException(e);
            }
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
    }

    /**
     * An invisible view hides its whole subtree. Non-empty texts print in child order, parents
     * before children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
