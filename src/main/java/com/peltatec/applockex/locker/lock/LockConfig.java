/*
 * Builds a snapshot of lock-screen settings when it is constructed. It reads the lock type,
 * orientation, vibration, message, background, show and hide animations, password, pattern and
 * pattern options from AppPrefs. Most fields are final once the constructor returns. LockService
 * changes the mutable requiresUnlock and patternStealth after construction. getAnimResource turns
 * stored animation-type strings into anim resource ids for the show and hide transitions.
 */
package com.peltatec.applockex.locker.lock;

import android.content.Context;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.sam.applock.R;

import java.io.Serializable;

/**
 * Serializable so an instance can travel as an intent extra; LockService reads it back with
 * getSerializableExtra when EXTRA_OPTIONS is present.
 */
public class LockConfig implements Serializable {
    public final String orientation;
    public final Boolean vibrate;
    public final String lockMessage;
    public final String background;
    public final int showAnimRes;
    public final int showMillis;
    public final int hideAnimRes;
    public final int hideMillis;
    public final String password;
    public final boolean switchButtons;
    public final String pattern;
    public final boolean patternHideError;
    public boolean patternStealth;
    public int patternSize;
    /**
     * Starts as true, but LockService.prepareView overwrites it from the intent action and the
     * target package.
     */
    public boolean requiresUnlock = true;
    public int lockType;
    /**
     * Selects whether background and animation settings come from the user's stored preferences or
     * directly from the default resource strings.
     */
    private boolean useStoredSettings = true;

    public LockConfig(Context context) {
        AppPrefs appPrefs = new AppPrefs(context);
        lockType = appPrefs.getLockType();
        orientation = appPrefs.getString(R.string.pref_key_orientation);
        vibrate = appPrefs.getBoolean(R.string.pref_key_vibrate, R.bool.pref_def_vibrate);
        lockMessage = appPrefs.getString(R.string.pref_key_lock_message);

        // Both branches assign the same five final fields, so the compiler can prove each one is
        // set exactly once.
        if (useStoredSettings) {
            background = appPrefs.getString(R.string.pref_key_background, R.string.pref_def_background);
            showAnimRes = getAnimResource(context,
                    appPrefs.getString(R.string.pref_key_anim_show_type, R.string.pref_def_anim_show_type),
                    true);
            showMillis = appPrefs.getParsedInt(R.string.pref_key_anim_show_millis, R.string.pref_def_anim_show_millis);
            hideAnimRes = getAnimResource(context,
                    appPrefs.getString(R.string.pref_key_anim_hide_type, R.string.pref_def_anim_hide_type),
                    false);
            hideMillis = appPrefs.getParsedInt(R.string.pref_key_anim_hide_millis, R.string.pref_def_anim_hide_millis);
        } else {
            background = context.getString(R.string.pref_def_background);
            showAnimRes = getAnimResource(context,
                    context.getString(R.string.pref_def_anim_show_type),
                    true);
            // Integer.parseInt throws NumberFormatException if the default resource text is not a
            // plain integer.
            showMillis = Integer.parseInt(context.getString(R.string.pref_def_anim_show_millis));
            hideAnimRes = getAnimResource(context,
                    context.getString(R.string.pref_def_anim_hide_type),
                    false);
            hideMillis = Integer.parseInt(context.getString(R.string.pref_def_anim_hide_millis));
        }

        password = appPrefs.getString(R.string.pref_key_password);
        switchButtons = appPrefs.getBoolean(R.string.pref_key_switch_buttons, R.bool.pref_def_switch_buttons);
        pattern = appPrefs.getString(R.string.pref_key_pattern);
        patternStealth = appPrefs.getBoolean(R.string.pref_key_pattern_stealth, R.bool.pref_def_pattern_stealth);
        patternHideError = appPrefs.getBoolean(R.string.pref_key_pattern_hide_error, R.bool.pref_def_pattern_error_stealth);
        patternSize = appPrefs.getParsedInt(R.string.pref_key_pattern_size, R.string.pref_def_pattern_size);
    }

    /**
     * Compares type with the three preference values (slide-left, slide-right, fade) and returns
     * the matching in or out animation according to show. For example, the slide-left value with
     * show false gives slide_out_left. A null or unmatched type returns 0, meaning no animation
     * resource.
     */
    private static int getAnimResource(Context context, String type, boolean show) {
        if (type != null) {
            if (type.equals(context.getString(R.string.pref_val_anim_slide_left))) {
                return show ? R.anim.slide_in_left : R.anim.slide_out_left;
            } else if (type.equals(context.getString(R.string.pref_val_anim_slide_right))) {
                return show ? R.anim.slide_in_right : R.anim.slide_out_right;
            } else if (type.equals(context.getString(R.string.pref_val_anim_fade))) {
                return show ? R.anim.fade_in : R.anim.fade_out;
            }
        }

        return 0;
    }


}
