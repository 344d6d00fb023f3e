/*
 * Supplies cells for a theme GridView from a list the caller owns. getView sizes each cell from
 * the grid's column width and picks the image by the item's source. It shows the selection tag
 * only at selectedPosition, which callers set through setSelectedPosition. The theme colour for
 * NONE items is read once, in the constructor.
 */
package com.peltatec.applockex.locker.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.model.ThemeItem;
import com.sam.applock.R;

import java.util.ArrayList;

/**
 * Wallpaper grid: NONE shows the theme colour, LOCAL its thumbnail and DYNAMIC the drawable of
 * this app named by iconName. The list is kept, not copied, so callers can add and remove items
 * and then call notifyDataSetChanged.
 */
public class ThemeGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<ThemeItem> themes;
    private final int themeColor;
    /**
     * -1 matches no position, so no cell is marked until a position is set.
     */
    private int selectedPosition = -1;

    public ThemeGridAdapter(Activity activity, ArrayList<ThemeItem> themes) {
        this.activity = activity;
        this.themes = themes;
        this.themeColor = ThemeConfig.getThemeColorAttr(activity).data;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ThemeItem getTheme(int position) {
        return themes.get(position);
    }

    /**
     * Moves the selected mark; it shows after the next notifyDataSetChanged or layout.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.theme_item, parent, false);
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.wallpaper_bg);
            // Set once when the cell is created, since a recycled cell keeps it.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.selectedTagView = (ImageView) convertView.findViewById(R.id.wallpaper_selected_tag);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Cells are 3:4, like the lock screen wallpapers they preview.
        int columnWidth = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 0;
        // Example: a 300-pixel column gives 400-pixel cells; a width of 0, as when the parent is
        // not a GridView, keeps the inflated height.
        if (columnWidth > 0) {
            // The layout params exist because inflate was given the parent, and the height is
            // changed on them in place.
            convertView.getLayoutParams().height = columnWidth * 4 / 3;
        }

        // Any source other than NONE and LOCAL takes the identifier lookup below.
        ThemeItem theme = themes.get(position);
        if (theme.source == ThemeItem.Source.NONE) {
            holder.imageView.setImageDrawable(new ColorDrawable(themeColor));
        } else if (theme.source == ThemeItem.Source.LOCAL) {
            holder.imageView.setImageResource(theme.resId);
        } else {
            // Same lookup as ThemeManager's rate dialog; 0 (no such drawable) leaves the cell empty.
            holder.imageView.setImageResource(activity.getResources().getIdentifier(theme.iconName, "drawable",
                    activity.getPackageName()));
        }
        // Set both ways because a recycled cell may carry the tag from another position.
        holder.selectedTagView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class Holder {
        ImageView imageView;
        ImageView selectedTagView;
    }
}
