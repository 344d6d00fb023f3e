/*
 * Moves and paints one flake. create places it above the top edge, and every draw call advances it
 * by its fixed speed and drift before painting the shared bitmap through the caller's matrix.
 * Falling past height sends the same object back to the top, so callers can keep a fixed set of
 * flakes.
 */
package com.peltatec.applockex.locker.lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * One falling flake: each draw moves it one step down (with a little sideways drift) and paints it.
 */
public class Snowflake {
    private static final Random random = new Random();

    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final float scale;
    private final float speed;
    private final float drift;
    private float x;
    private float y;

    private Snowflake(Bitmap bitmap, int width, int height, float x, float y, float scale, float speed, float drift) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.speed = speed;
        this.drift = drift;
    }

    /**
     * A flake just above the top edge at a random x, with a random size, speed and drift.
     */
    public static Snowflake create(int width, int height, Bitmap bitmap) {
        // Scale 0.5 to 1, speed 2 to 8 pixels per draw, drift -1 to 1 pixel per draw.
        float scale = 0.5f + random.nextFloat() * 0.5f;
        // Math.max keeps nextInt's bound positive, since nextInt(0) throws when the width is 0.
        float x = random.nextInt(Math.max(width, 1));
        float y = -bitmap.getHeight() * scale;
        float speed = 2f + random.nextFloat() * 6f;
        float drift = (random.nextFloat() - 0.5f) * 2f;
        return new Snowflake(bitmap, width, height, x, y, scale, speed, drift);
    }

    public void draw(Canvas canvas, Matrix matrix, Paint paint) {
        y += speed;
        x += drift;
        // Example: a 40-pixel bitmap at scale 0.5 starts at y -20; at speed 4 and height 800 it
        // resets on the 206th draw, when y reaches 804.
        if (y > height) {
            // Past the bottom edge: start again just above the top at a new random x.
            y = -bitmap.getHeight() * scale;
            x = random.nextInt(Math.max(width, 1));
        }
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * True once the flake's top has passed the bottom edge; draw starts it again at the top then,
     * so after a draw it is never finished.
     */
    public boolean isFinished() {
        return y > height;
    }
}
