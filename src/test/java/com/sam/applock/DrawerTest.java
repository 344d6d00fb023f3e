/*
 * Drives the main drawer activity under Robolectric and checks the drawer's snow animation, the
 * More and Feedback rows, and the two rate prompts. Every test opens the activity through
 * openMain, which marks a passcode as set and sets the bypass flag so the activity opens without
 * asking for its own lock. pick taps drawer rows by position, next pops the next activity start
 * recorded on the application, and tap finds a dialog button by its text. Timed checks idle the
 * main looper for fixed durations, so animation frames and delayed prompts run without real
 * waiting.
 */
package com.sam.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b.b.b.PrefsStore;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.peltatec.applockex.locker.ui.activity.SettingActivity;
import com.peltatec.applockex.locker.ui.theme.MenuHeaderFragment;
import com.peltatec.appuilib.rate.RateHelper;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 11, 12, 13 and 16: the drawer, the More page, Feedback and the rate prompts. */
public class DrawerTest extends AppTestBase {
    /**
     * Suffix shared by every rate link, whether it appears as a market URI or inside the share
     * text's web link.
     */
    private static final String STORE_PAGE = "details?id=com.sam.applock";

    @Test
    public void backOpensDrawerWhereSnowFallsAndItemsSwitchPages() {
        MainDrawerLayoutActivity main = openMain();
        View drawer = main.findViewById(R.id.loTools);
        View snow = main.findViewById(R.id.wallpaper_iv);
        // On the main page, back opens the drawer instead of exiting.
        main.onBackPressed();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // While the drawer is open, the snow view must schedule its own redraw within 100 ms of
        // looper time.
        assertTrue(redrawsWithin100ms(snow));
        Canvas canvas = new Canvas();
        snow.draw(canvas);
        // The shadow canvas records draw calls as text, and the background must come before any
        // flake. (?s) lets .* span the line breaks between recorded calls.
        assertTrue(shadowOf(canvas).getDescription().matches("(?s).*christmas_bg at.*icon_snow.*"));
        // Each frame draws on a fresh canvas, so only the 1000th frame's calls are returned.
        String late = afterFrames(snow, 1000); // far past the bottom edge for every flake
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals the
        // number of matches. After 1000 frames, 15 flakes are still being drawn.
        assertEquals(15, late.split("icon_snow", -1).length - 1);
        // One more frame gives a different description, so the flakes keep moving instead of
        // settling.
        assertNotEquals(late, afterFrames(snow, 1));

        main.findViewById(R.id.btn_download).performClick();
        assertEquals("market://details?id=com.example.firstchristmaslock", next().getDataString());

        // Leaving the drawer for another page must hide the drawer and stop the redraw loop.
        pick(main, 5); // More
        Fragment more = main.getFragmentManager().findFragmentByTag("drawer_layout_item_more");
        assertTrue(more instanceof MenuHeaderFragment && more.isVisible());
        assertNotEquals(View.VISIBLE, drawer.getVisibility());
        assertFalse(redrawsWithin100ms(snow));
        pick(main, 1); // App Lock
        assertTrue(main.getFragmentManager().findFragmentByTag("drawer_layout_item_main").isVisible());
        // Switching pages hides the previous fragment instead of removing it, so the same More
        // instance is still found by its tag.
        assertTrue(more.isHidden());
    }

    @Test
    public void backOnOpenDrawerAsksForRatingOnceThenExits() {
        MainDrawerLayoutActivity main = openMain();
        main.onBackPressed();
        // The second back, with the drawer open, shows the rate question instead of finishing.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && !main.isFinishing());
        tap(ask, main.getString(R.string.yes));
        assertTrue(!ask.isShowing() && next().getDataString().endsWith(STORE_PAGE));
        // Answering yes sets the done flag, so the next back press exits directly.
        assertTrue(RateHelper.isDone(app));
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Clears the flag and rates through the Settings button. The second main activity then
        // exits with no prompt, so that path must set the flag as well.
        RateHelper.setDone(app, false);
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_rate).performClick();
        main = openMain();
        main.onBackPressed();
        main.onBackPressed();
        assertTrue("rated in Settings: no prompt", main.isFinishing());
    }

    @Test
    public void morePageRatesSharesAndOpensTheDrawer() {
        MainDrawerLayoutActivity main = openMain();
        pick(main, 5);
        MenuHeaderFragment more = (MenuHeaderFragment) main.getFragmentManager().findFragmentByTag("drawer_layout_item_more");
        // The More page's list is the second child of the fragment's root view. Position 0 is Rate
        // and position 1 is Share.
        ListView rows = (ListView) ((ViewGroup) more.getView()).getChildAt(1);
        rows.performItemClick(null, 0, 0); // Rate
        assertTrue(next().getDataString().endsWith(STORE_PAGE));
        rows.performItemClick(null, 1, 1); // Share
        // Share is started wrapped in a chooser, so the real send intent is read from
        // EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/" + STORE_PAGE));
        more.getMenuButton().performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loTools).getVisibility());
    }

    @Test
    public void feedbackRowOpensFeedbackThatKeepsTheMessage() throws Exception {
        pick(openMain(), 6);
        Intent open = next();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        // The feedback form is reached by child index: the message field is child 0 and the send
        // button is child 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Snow is nice");
        form.getChildAt(1).performClick();
        assertTrue(feedback.isFinishing());
        // Sending finishes the activity and leaves the message in FEEDBACK_FILE under the app's
        // files directory.
        File kept = new File(app.getFilesDir(), FeedbackActivity.FEEDBACK_FILE);
        assertTrue(new String(Files.readAllBytes(kept.toPath())).contains("Snow is nice"));
    }

    @Test
    public void themeRatePromptShowsLaterAndOncePerTheme() {
        String theme = "com.example.lockthemes.theme.star";
        AppPrefs prefs = new AppPrefs(app);
        prefs.put(R.string.pref_key_is_use_dynamic_theme, true);
        AppPrefs.apply(prefs.put(R.string.pref_key_current_theme, theme));
        openMain();
        // Nothing is shown right after opening; the prompt is posted with a delay that falls
        // within 500 ms of looper time.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        tap(ask, "Rate");
        assertEquals("market://details?id=" + theme, next().getDataString());
        // The rated package is appended to a comma-ended list pref, and that entry is what
        // suppresses a second prompt.
        assertEquals(theme + ",", prefs.getString(R.string.pref_key_rated_theme_list));

        openMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A second main activity with the same theme adds no dialog, so the shown count stays at
        // 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private MainDrawerLayoutActivity openMain() {
        PrefsStore.getInstance(app).putBoolean("isSetPassWord", true);
        MainDrawerLayoutActivity.bypassLock = true;
        MainDrawerLayoutActivity main = Robolectric.buildActivity(MainDrawerLayoutActivity.class).setup().get();
        // Runs work posted during setup before the caller looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void pick(MainDrawerLayoutActivity main, int row) {
        ((ListView) main.findViewById(R.id.lvLeftDrawer)).performItemClick(null, row, row);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Draws the view this many frames; returns what the last one drew. */
    private static String afterFrames(View view, int frames) {
        // frames must be at least 1; otherwise canvas stays null when it reaches shadowOf.
        Canvas canvas = null;
        for (int i = 0; i < frames; i++) {
            canvas = new Canvas();
            view.draw(canvas);
        }
        return shadowOf(canvas).getDescription();
    }

    private static boolean redrawsWithin100ms(View view) {
        // The flag is cleared first so that an earlier invalidation doesn't count.
        shadowOf(view).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(view).wasInvalidated();
    }

    /** Clicks the button with this text in the dialog's last row. */
    private static void tap(Dialog dialog, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The button row is taken to be the last child of the dialog's content root. contentEquals
        // compares the label as a CharSequence.
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no button in the row has this text.
        fail("no button " + text);
    }
}
