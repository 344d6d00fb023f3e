/*
 * A three-column grid keypad whose twelve cells are laid out as digits 1 to 9, then a blank, 0 and
 * a blank. getView tags each digit cell with its digit and each blank cell with null. The click
 * listener reads that tag and passes the digit to the registered KeyInputListener. Clicks on blank
 * cells, or clicks before a listener is set, produce no input. Key images come from the custom
 * drawables set through setKeyboardNumDrawableArr, or otherwise from the built-in resources, and
 * both are looked up by digit.
 */
package com.peltatec.applockbase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.peltatec.applockbase.ResourceIds;

/**
 * 应用锁密码输入界面
 */

public class AppLockPasswordView extends GridView {
    /**
     * Built-in key images indexed by digit, so index 0 holds the image for key 0.
     */
    public static int[] numButtonIds = new int[]{
            ResourceIds.Drawable.num_button0,ResourceIds.Drawable.num_button1,ResourceIds.Drawable.num_button2,
            ResourceIds.Drawable.num_button3,ResourceIds.Drawable.num_button4,ResourceIds.Drawable.num_button5,
            ResourceIds.Drawable.num_button6,ResourceIds.Drawable.num_button7,ResourceIds.Drawable.num_button8,
            ResourceIds.Drawable.num_button9
    };

    /**
     * Custom key images indexed by digit; when non-empty it needs at least ten entries, since
     * setKeyDrawable reads indexes 0 to 9.
     */
    private Drawable keyboardNumDrawables[];
    KeyAdapter keyAdapter;
    KeyInputListener keyInputListener;

    public AppLockPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each square cell is one fifth of the screen width; a 1080 px wide screen gives 216 px
        // cells, so the three columns take 648 px.
        keyAdapter = new KeyAdapter(screenWidth / 5);
        setAdapter(keyAdapter);
        setNumColumns(3);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(keyInputListener!=null){
                    // The tag is the digit for key cells and null for the two blank cells, so
                    // blanks are ignored here.
                    Integer key = (Integer) view.getTag();
                    if(key!=null) {
                        keyInputListener.onKeyInput(key);
                    }
                }
            }
        });
    }

    public void setKeyboardNumDrawableArr(Drawable[] drawables){
        keyboardNumDrawables = drawables;
        // Makes the grid call getView again so the visible keys are redrawn with the new images.
        keyAdapter.notifyDataSetChanged();
    }

    public void setKeyInputListener(KeyInputListener listener){
        keyInputListener = listener;
    }

    /**
     * index is the digit shown on the key, from 0 to 9.
     */
    @SuppressLint("NewApi")
    private void setKeyDrawable(ImageView imageView, int index){
        // A null or empty array falls back to the built-in images. Custom drawables are set as the
        // background, and the image is cleared so a built-in one shown before does not cover them.
        if(keyboardNumDrawables!=null && keyboardNumDrawables.length>0){
            Drawable bgDrawable = keyboardNumDrawables[index];
            imageView.setImageDrawable(null);
            // setBackground exists from API 16 (Jelly Bean); older versions use
            // setBackgroundDrawable instead.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(bgDrawable);
            }else{
                imageView.setBackgroundDrawable(bgDrawable);
            }
        }else{
            imageView.setImageResource(numButtonIds[index]);
        }
    }

    class KeyAdapter extends BaseAdapter{
        int keySize;

        public KeyAdapter(int keySize) {
            this.keySize = keySize;
        }

        @Override
        public int getCount() {
            // Four rows of three: digits 1 to 9, then blank, 0, blank.
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views already carry their square layout params, so only newly inflated ones
            // need them.
            if(convertView==null){
                convertView = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.applock_password_key_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(keySize, keySize));
            }

            ImageView imageView = (ImageView) convertView.findViewById(ResourceIds.Id.password_key);
            // Positions 0 to 8 show digits 1 to 9, so position 4 is the key 5.
            if(position<9){
                convertView.setTag(position+1);
                imageView.setVisibility(VISIBLE);
                setKeyDrawable(imageView,position+1);
            }else if(position==9||position==11){
                // 第10和第12格为空白格
                convertView.setTag(null);
                // Visibility INVISIBLE keeps the blank cell's space in the grid, and a recycled
                // view is made visible again by the other branches.
                imageView.setBackgroundColor(0x00FFFFFF);
                imageView.setVisibility(INVISIBLE);
            }else{
                // Only position 10, the middle of the last row, is left here, and it is the key 0.
                setKeyDrawable(imageView,0);
                convertView.setTag(0);
                imageView.setVisibility(VISIBLE);
            }
            return convertView;
        }
    }

    public interface KeyInputListener{
        /**
         * The click handler in this class ignores the returned value.
         */
        int onKeyInput(int number);
    }
}
