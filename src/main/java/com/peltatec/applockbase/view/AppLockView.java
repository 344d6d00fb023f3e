/*
 * Base lock screen that holds the widgets, listener and colour shared by the lock screen variants.
 * Most setters do nothing here, and subclasses override them after inflating their own layout and
 * assigning appNameView, appIconView and wallpaperView. setAppNameVisibility is not overridden and
 * uses appNameView directly, so it only works once a subclass has assigned that field.
 */
package com.peltatec.applockbase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 应用锁解锁界面
 */

public class AppLockView extends RelativeLayout {

    /**
     * Listener that subclasses notify of input and of check results; while it is null those events
     * are dropped.
     */
    protected AppLockListener appLockEvent;
    protected TextView appNameView;
    protected ImageView appIconView;
    protected ImageView wallpaperView;
    protected int defaultTextColor = Color.WHITE;

    protected int maxInputCount = 16;

    public AppLockView(Context context) {
        super(context);
    }

    public void setAppName(String appName){

    }

    public void setAppIcon(Drawable iconDrawable){

    }

    public void setAppIconVisibility(int visibility){

    }

    public void startLockAnimation(Animation animation){

    }

    public void setAppLockEvent(AppLockListener lockEvent){
        appLockEvent = lockEvent;
    }

    /**
     * appNameView is null until a subclass assigns it in its own setup.
     */
    public void setAppNameVisibility(int visibility) {
        appNameView.setVisibility(visibility);
    }

    public void setSaveCode(String code) {

    }

    public void setLockWallpaperDrawable(Drawable drawable) {

    }
    public void setLockWallpaperResource(int resourceId) {

    }
    public void setLockWallpaperColor(int color) {

    }

    public void setAppNameColor(int color){

    }
}
