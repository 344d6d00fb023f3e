/*
 * Draws snowflakes over the renderer's base drawing. Fifteen flakes are built once in the
 * constructor from two bitmaps, and each draw call renders every remaining flake with one shared
 * matrix and paint, dropping flakes that report themselves finished.
 */
package com.peltatec.applockex.locker.lwp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.peltatec.applockex.locker.ui.AppLockApplication;
import com.peltatec.appuilib.wallpaper.BaseRenderer;
import com.sam.applock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SnowRenderer extends BaseRenderer {

    private boolean running = true;
    private ArrayList<Snowflake> flakes = null;

    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private HashMap<Integer, Bitmap> bitmapCache;

    private Random random;

    public SnowRenderer(int surfaceWidth, int surfaceHeight) {
        super(surfaceWidth, surfaceHeight);

        flakes = new ArrayList<>();
        bitmapCache = new HashMap<>();

        random = new Random();

        try {
            Bitmap b1 = BitmapFactory.decodeResource(AppLockApplication.getAppResources(), R.drawable.icon_snow);
            Bitmap b2 = BitmapFactory.decodeResource(AppLockApplication.getAppResources(), R.drawable.icon_snow01);

            for (int i = 0; i < 15; i++) {
                // nextInt(16) yields 0 to 15 and only 11 to 15 pass, so about 5 in 16 flakes use
                // b1 and 11 in 16 use b2.
                if (random.nextInt(16) > 10) {
                    flakes.add(Snowflake.create(width, height, b1));
                } else {
                    flakes.add(Snowflake.create(width, height, b2));
                }
            }
        } catch (Throwable e) {
            // A decoding failure is only printed, keeping whatever flakes were added before it;
            // draw then works with that shorter list.
            e.printStackTrace();
        }
    }

    @Override
    public void setBackground(Bitmap newBg) {
        super.setBackground(newBg);
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // Touches are never consumed.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // The base drawing comes first so the flakes are painted on top of it.
        super.draw(canvas);

        // Nothing in this class adds flakes after the constructor, so the list only shrinks as
        // flakes finish.
        for (int i = 0; i < flakes.size(); i++) {
            Snowflake snowflake = flakes.get(i);
            snowflake.draw(canvas, matrix, paint);

            if (snowflake.isFinished()) {
                // Step back after removing so the next flake is not skipped.
                flakes.remove(i);
                i--;
            }
        }
    }
}
