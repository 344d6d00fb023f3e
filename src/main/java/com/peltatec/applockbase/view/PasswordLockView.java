/*
 * Lock screen that asks for a four-digit code. It inflates a layout holding the keypad and a row
 * of four dots. Each digit the keypad reports is appended to a buffer, and the dots are redrawn to
 * show how many digits have been entered. On the fourth digit the buffer is compared with the code
 * given to setSaveCode, and the AppLockListener is told whether it matched. The buffer is emptied
 * after every check. The dots are cleared only after a mismatch, so after a match all four stay
 * selected.
 */
package com.peltatec.applockbase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatec.applockbase.ResourceIds;

/**
 * 需要输入四位密码的应用锁界面
 */

public class PasswordLockView extends AppLockView {

    private LinearLayout inputIndexLayout;
    private AppLockPasswordView passwordView;
    private Drawable normalIndexDrawable;
    private Drawable selectedIndexDrawable;
    /**
     * Stays null until setSaveCode is called, and equals on a null argument is false, so until
     * then every four-digit entry counts as a mismatch.
     */
    private String saveCode = null;

    public PasswordLockView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(ResourceIds.Layout.app_lock_password_layout,this);
        // Assigns the base class fields so that the inherited setters, such as
        // setAppNameVisibility, find their widgets.
        appIconView = (ImageView) findViewById(ResourceIds.Id.lock_app_icon);
        appNameView = (TextView) findViewById(ResourceIds.Id.lock_app_title);
        wallpaperView = (ImageView) findViewById(ResourceIds.Id.lock_wallpaper);
        inputIndexLayout = (LinearLayout) findViewById(ResourceIds.Id.password_key_index);
        passwordView = (AppLockPasswordView) findViewById(ResourceIds.Id.password_view);

        passwordView.setKeyInputListener(new AppLockPasswordView.KeyInputListener() {
            // The buffer lives in this listener object, so it persists across key presses and is
            // emptied only once four digits have been entered.
            String input = "";

            @Override
            public int onKeyInput(int number) {
                // Keys report 0 to 9, so each press adds one character; pressing 1, 2 and 3 gives
                // "123".
                input += number;
                setInputCount(input.length());
                if(appLockEvent!=null){
                        // Fires before the check, so it also fires for the fourth digit, with a
                        // length of 4.
                        appLockEvent.onInputChanged(number,input.length());
                }
                // Because the buffer is emptied at four, its length never goes past 4.
                if(input.length()==4){
                    if(input.equals(saveCode)){
                        if(appLockEvent!=null){
                            appLockEvent.onPasswordMatched();
                        }
                    }else{
                        if(appLockEvent!=null){
                            appLockEvent.onPasswordMismatch();
                        }
                        setInputCount(0);
                    }
                    input = "";
                }
                return 0;
            }
        });

        // Draws four unselected dots at the start.
        setInputCount(0);
    }

    public void setKeyboardNumDrawableArr(Drawable[] drawables){
        passwordView.setKeyboardNumDrawableArr(drawables);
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
        // The animation plays on the row of dots only, not on the keypad.
        inputIndexLayout.startAnimation(animation);
    }

    public void setIndexDrawables(Drawable normal,Drawable selected){
        normalIndexDrawable = normal;
        selectedIndexDrawable = selected;
        // Redraws the dots as zero entered; any digits already in the listener's buffer are kept.
        setInputCount(0);
    }

    // 已输入的位数显示为选中点，其余显示为普通点
    private void setInputCount(int count){
        // The row is rebuilt from scratch on each call.
        inputIndexLayout.removeAllViews();
        // Dots are 17 dp with 30 dp gaps, converted to pixels by display density; at density 3
        // that is 51 px and 90 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        int interval = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // For count 2, the while loop adds selected dots at i 0 and 1, leaving i at 2 and count at
        // 0. The if then adds an unselected dot at 2, and the next pass adds one at 3. For count
        // 4, the while loop adds all four selected dots and ends the loop.
        for(int i=0;i<4;i++){
            while(count>0&&i<4){
                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,size);
                    // The last dot gets no right margin, so the gaps sit only between dots.
                    if(i<3)layoutParams.rightMargin = interval;
                    // The custom selected image is used whenever a custom normal image has been
                    // set.
                    if(normalIndexDrawable!=null) {
                        imageView.setImageDrawable(selectedIndexDrawable);
                    }else{
                        imageView.setImageResource(ResourceIds.Drawable.password_input_index_point_selected);
                    }
                    inputIndexLayout.addView(imageView,layoutParams);
                    i++;
                    count--;
            }

            if(i<4) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                if (i < 3) layoutParams.rightMargin = interval;
                if (normalIndexDrawable != null) {
                    imageView.setImageDrawable(normalIndexDrawable);
                } else {
                    imageView.setImageResource(ResourceIds.Drawable.password_input_index_point_normal);
                }
                inputIndexLayout.addView(imageView, layoutParams);
            }
            count--;
        }
    }

    @Override
    public void setAppNameColor(int color) {
        appNameView.setTextColor(color);
    }
}
