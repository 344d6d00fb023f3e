/*
 * Backs a grid of hidden photos. Each cell shows a thumbnail loaded through the shared
 * ImageLoaderHelper from the photo's vault path, plus a check marker colored by whether the
 * photo's path is a key in the selection map. The list and map are the caller's own objects, so
 * changes made to them appear here once the caller calls notifyDataSetChanged. For a single photo,
 * updateCheckState recolors only its visible cell. Each marker's tag holds the photo's path, which
 * links views back to map keys.
 */
package com.peltatec.applockex.locker.photolock;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.sam.applock.R;

import java.util.List;
import java.util.Map;

public class PhotoGridAdapter extends BaseAdapter {

    private GridView gridView;
    private Activity activity;
    private List<PhotoInfo> photos;
    private LayoutInflater inflater;
    private Map<String, PhotoInfo> selectedPhotos;

    /**
     * Fixed at construction from the screen width at that time, so a later rotation does not
     * resize cells.
     */
    private final int itemWidth;
    private final int itemHeight;

    public PhotoGridAdapter(GridView gridView, Activity activity, List<PhotoInfo> photos, Map<String, PhotoInfo> selectedPhotos) {
        this.gridView = gridView;
        this.activity = activity;
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        this.inflater = LayoutInflater.from(this.activity);

        Resources res = activity.getResources();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());
        // Worked case: a 1080 px wide screen at density 3 gives margin 60 and itemWidth 540 - 60 =
        // 480. That width is used only to derive the height, because cells take their width from
        // MATCH_PARENT.
        itemWidth = res.getDisplayMetrics().widthPixels / 2  - margin;
        // Divides before multiplying, so 480 gives 360, while 482 gives 120 * 3 = 360 rather than
        // 361.
        itemHeight = itemWidth / 4 * 3;
    }

    /**
     * 更新选择的条目
     *
     * @param photoPath
     */
    public void updateCheckState(String photoPath) {
        // Walks the grid's attached children and matches on the path stored in each check marker's
        // tag, so only a cell currently on screen can be recolored here.
        int start = 0;
        int last = gridView.getChildCount();
        for(int index = start; index < last; index++) {
            View childView = gridView.getChildAt(index - start);
            ImageView ivChecked = (ImageView) childView.findViewById(R.id.iv_check);
            String choosedPhotoPath = (String)ivChecked.getTag();

            // The tag must be non-null for equals to work; getView sets it on every bound cell.
            if(!choosedPhotoPath.equals(photoPath)) {
                continue;
            }

            if (selectedPhotos.get(choosedPhotoPath) != null) {
                ivChecked.setBackgroundColor(GalleryFinal.getGalleryTheme().getCheckSelectedColor());
            } else {
                ivChecked.setBackgroundColor(GalleryFinal.getGalleryTheme().getCheckNornalColor());
            }

            // Stops at the first match, since a path is expected on at most one visible cell.
            return;
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    public PhotoInfo getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item ID, so IDs are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // New cells are inflated with the fixed height and given a holder. Recycled cells reuse
        // their holder, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_locked_photo, viewGroup, false);
            // Grid children need AbsListView.LayoutParams; MATCH_PARENT fills the column width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoInfo photo = getPhoto(position);
        // The thumbnail comes from the vault location derived from the photo's path, while the tag
        // set below keeps the photo's own path as the selection key.
        ImageLoaderHelper.getInstance(activity).displayImage(holder.thumb, PhotoVault.getHiddenPhotoPath(photo.getPhotoPath()));
        holder.checkBox.setTag(photo.getPhotoPath());

        // Color is reset on every bind because a recycled cell still carries the previous photo's
        // color.
        if (selectedPhotos.get(photo.getPhotoPath()) != null) {
            holder.checkBox.setBackgroundColor( GalleryFinal.getGalleryTheme().getCheckSelectedColor());
        } else {
            holder.checkBox.setBackgroundColor(GalleryFinal.getGalleryTheme().getCheckNornalColor());
        }

        return convertView;
    }

    private static class ViewHolder {
        public ImageView thumb;
        public ImageView checkBox;

        public ViewHolder(View view) {
            thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            checkBox = (ImageView) view.findViewById(R.id.iv_check);
        }
    }
}
