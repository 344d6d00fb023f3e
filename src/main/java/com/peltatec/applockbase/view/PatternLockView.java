/*
 * Lock screen that is unlocked by drawing a pattern. It inflates a layout with an
 * AppLockPatternView and registers itself as that view's path listener. When a path completes, the
 * numbers of the visited points are joined into a string and compared with the code given to
 * setSaveCode, and the AppLockListener is told the result. After a mismatch the drawn pattern is
 * cleared, while after a match it is left shown. The other setters forward to the inflated
 * widgets.
 */
package com.peltatec.applockbase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatec.applockbase.ResourceIds;

import java.util.Iterator;
import java.util.Queue;

/**
 * 需要绘制手势才能解锁的应用锁界面
 */

public class PatternLockView extends AppLockView implements AppLockPatternView.PointPathListener {

    private AppLockPatternView patternView;
    /**
     * Stays null until setSaveCode is called, and until then every pattern counts as a mismatch.
     */
    private String saveCode = null;

    public PatternLockView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(ResourceIds.Layout.app_lock_pattern_layout,this);
        appIconView = (ImageView) findViewById(ResourceIds.Id.lock_app_icon);
        appNameView = (TextView) findViewById(ResourceIds.Id.lock_app_title);
        patternView = (AppLockPatternView) findViewById(ResourceIds.Id.pattern_view);
        wallpaperView = (ImageView) findViewById(ResourceIds.Id.lock_wallpaper);
        // Registers this view so that onPathComplete receives each finished path.
        patternView.setPointPathListener(this);
    }

    /**
     * Forwards the point images and the path colour and width to the pattern view.
     */
    public void setPatternImages(Bitmap normalPoint, Bitmap pressedPoint, int pathColor, int pathWidth){
        patternView.setPointBitmaps(normalPoint,pressedPoint,pathColor,pathWidth);
    }

    @Override
    public void setAppName(String appName) {
        appNameView.setText(appName);
    }

    @SuppressLint("NewApi")
    @Override
    public void setAppIcon(Drawable iconDrawable) {
        // setBackground exists from API 16 (Jelly Bean), so older versions fall back to
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT <Build.VERSION_CODES.JELLY_BEAN) {
            appIconView.setBackgroundDrawable(iconDrawable);
        }else {
            appIconView.setBackground(iconDrawable);
        }
    }

    @Override
    public void setAppIconVisibility(int visibility) {
        appIconView.setVisibility(visibility);
    }

    @Override
    public void setSaveCode(String code) {
        saveCode = code;
    }

    @Override
    public void setLockWallpaperDrawable(Drawable drawable) {
        wallpaperView.setImageDrawable(drawable);
    }

    @Override
    public void setLockWallpaperResource(int resourceId) {
        wallpaperView.setImageResource(resourceId);
    }

    @Override
    public void setLockWallpaperColor(int color) {
        wallpaperView.setBackgroundColor(color);
    }

    @Override
    public void startLockAnimation(Animation animation) {
        patternView.startAnimation(animation);
    }

    /**
     * Also called after each mismatch, so a wrong pattern is cleared straight away.
     */
    public void resetPattern(){
        patternView.clearPath(this);
        patternView.invalidate();
        patternView.resetPoints();
    }

    @Override
    public boolean onPathComplete(Queue<Integer> inputPoints) {
        // Numbers are joined in queue order as decimal text, so points 1, 5 and 9 give "159".
        Iterator<Integer> iterator = inputPoints.iterator();
        String input = "";
        while(iterator.hasNext()){
            Integer number = iterator.next();
            input+=number.toString();
        }

        if(input.equals(saveCode)){
            if(appLockEvent!=null) {
                appLockEvent.onPasswordMatched();
            }
        }else{
            if(appLockEvent!=null) {
                appLockEvent.onPasswordMismatch();
            }
            resetPattern();
        }

        // Returns false after both a match and a mismatch.
        return false;
    }

    @Override
    public void setAppNameColor(int color) {
        appNameView.setTextColor(color);
    }
}
