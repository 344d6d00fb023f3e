/*
 * Supplies one grid cell per photo folder kept in the vault, each showing the folder's first photo
 * as a cover with the folder name beneath it. The constructor derives a thumbnail size from the
 * screen width and fills the categories from the folder-to-photos map. getView then loads each
 * cover from its vault path at that size.
 */
package com.peltatec.applockex.locker.photolock;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.sam.applock.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoCategoryAdapter extends BaseAdapter {

    private ArrayList<PhotoInfo> categories = new ArrayList<PhotoInfo>();
    private LayoutInflater inflater;
    private Context context;
    private Resources resources;

    private final int thumbWidth;
    private final int thumbHeight;

    public PhotoCategoryAdapter(Context context, HashMap<String, ArrayList<PhotoInfo>> lockedPhotos) {
        this.context = context;
        resources = this.context.getResources();
        inflater = LayoutInflater.from(this.context);

        // 20dp converted to pixels; on a 1080-pixel-wide screen at density 3 this gives 60.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, resources.getDisplayMetrics());

        // Half the screen minus the padding: 1080 / 2 - 60 = 480 wide, and 480 / 4 * 3 = 360 high,
        // a 4:3 ratio. The integer division by 4 happens before the multiplication.
        thumbWidth = resources.getDisplayMetrics().widthPixels / 2 - padding;
        thumbHeight = (resources.getDisplayMetrics().widthPixels / 2 - padding) / 4 * 3;

        loadCategories(lockedPhotos);
    }

    /**
     * Each folder with a non-empty list contributes its first photo, and null or empty lists are
     * skipped. Order follows HashMap key iteration, which is unspecified. This method does not
     * call notifyDataSetChanged, so a reload is only shown after the caller does.
     */
    public void loadCategories(HashMap<String, ArrayList<PhotoInfo>> lockedPhotos) {
        categories.clear();
        for (String key : lockedPhotos.keySet()) {
            ArrayList<PhotoInfo> photoList = lockedPhotos.get(key);
            if (photoList != null && photoList.size() > 0) {
                categories.add(photoList.get(0));
            }
        }
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        return getPhoto(i);
    }

    public PhotoInfo getPhoto(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return categories == null ? null : categories.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_locked_photo_category, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.bgImage= (ImageView) convertView.findViewById(R.id.wallpaper_bg);
            viewHolder.bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.selectedTag = (ImageView) convertView.findViewById(R.id.wallpaper_selected_tag);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.wallpaper_name);
            convertView.setTag(viewHolder);

            // 保证统一比例
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbHeight));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PhotoInfo photo = getPhoto(position);
        // A photo with no path leaves the recycled view showing its previous image and name.
        if (photo.getPhotoPath() != null) {
            // Covers store their original paths, so the vault file location is derived from the
            // original path.
            String photoPath = PhotoVault.getHiddenPhotoPath(photo.getPhotoPath());
            ImageLoaderHelper.getInstance(context).displayImage(viewHolder.bgImage, photoPath, thumbWidth, thumbHeight);
            // The label is the folder name that PhotoVault.fillOriginalFolder set when the photo
            // was hidden.
            viewHolder.nameText.setText(photo.getOriginalFolder());
        }

        return convertView;
    }

    class ViewHolder {
        ImageView bgImage;
        ImageView selectedTag;
        TextView nameText;
    }
}
