// Stand-in for GalleryFinal's floating action button (cn.finalteam.galleryfinal.widget.FloatingActionButton), written from the app's call sites.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round button: an oval in the normal colour, in the pressed colour while pressed.
 */
public class FloatingActionButton extends ImageButton {

    private int colorNormal = Color.rgb(0, 172, 193);
    private int colorPressed = Color.rgb(1, 131, 147);

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to ImageButton; GalleryFinal's button also reads its colours, size
     * and icon from them and draws a shadow.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, oval(colorPressed));
        drawable.addState(new int[0], oval(colorNormal));
        setBackground(drawable);
    }

    private static ShapeDrawable oval(int color) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(color);
        return shape;
    }
}
