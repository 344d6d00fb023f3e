// Stand-in for GalleryFinal's photo picker screen (cn.finalteam.galleryfinal.PhotoSelectActivity), written from the app's call sites.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the jpg, jpeg and png files under external storage's DCIM and Pictures folders. A tap
 * ticks or unticks a photo, up to GalleryFinal's max; Done hands the ticked photos to the
 * callback. No photos, nothing ticked, or back, answer with a failure.
 */
public class PhotoSelectActivity extends Activity {

    private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private final Map<String, PhotoInfo> selectedPhotos = new LinkedHashMap<String, PhotoInfo>();

    private TextView titleView;
    private BaseAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Walks the DCIM and Pictures folders on disk in name order, where GalleryFinal queries
        // the media store, so photos kept in other folders are not listed.
        File root = Environment.getExternalStorageDirectory();
        collectPhotos(new File(root, Environment.DIRECTORY_DCIM));
        collectPhotos(new File(root, Environment.DIRECTORY_PICTURES));
        if (photos.isEmpty()) {
            answerFailure("No photos found");
            finish();
            return;
        }

        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        setContentView(buildContentView());
        updateTitle();
    }

    private void collectPhotos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collectPhotos(file);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(file.getAbsolutePath());
                // The id is the hash of the path, not a media store id as in GalleryFinal, so two
                // different paths can get the same id.
                photo.setPhotoId(file.getAbsolutePath().hashCode());
                photos.add(photo);
            }
        }
    }

    /**
     * Builds a title bar with a Done button over a three-column grid; GalleryFinal's picker also
     * lets the user switch folders and take a photo with the camera.
     */
    private View buildContentView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(GalleryFinal.getGalleryTheme().getTitleBarBgColor());
        int padding = dp(8);
        titleBar.setPadding(padding, padding, padding, padding);

        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        titleBar.addView(doneButton);
        content.addView(titleBar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(photos.get(position));
            }
        });
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return content;
    }

    private void toggle(PhotoInfo photo) {
        String path = photo.getPhotoPath();
        if (selectedPhotos.containsKey(path)) {
            selectedPhotos.remove(path);
        } else if (selectedPhotos.size() < GalleryFinal.maxSize) {
            selectedPhotos.put(path, photo);
        } else {
            Toast.makeText(this, "You can pick up to " + GalleryFinal.maxSize + " photos", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        titleView.setText("Select photos (" + selectedPhotos.size() + "/" + GalleryFinal.maxSize + ")");
    }

    private void onDone() {
        if (selectedPhotos.isEmpty()) {
            answerFailure("No photo selected");
        } else {
            answerSuccess(new ArrayList<PhotoInfo>(selectedPhotos.values()));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        answerFailure("Cancelled");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (GalleryFinal.coreConfig != null) {
            GalleryFinal.coreConfig.imageLoader.clearMemoryCache();
        }
    }

    // The callback is taken out of GalleryFinal, so a request is answered once.
    private void answerSuccess(List<PhotoInfo> result) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        GalleryFinal.callback = null;
        if (callback != null) {
            callback.onHanlderSuccess(GalleryFinal.requestCode, result);
        }
    }

    private void answerFailure(String message) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        GalleryFinal.callback = null;
        if (callback != null) {
            callback.onHanlderFailure(GalleryFinal.requestCode, message);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(PhotoSelectActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));

                GFImageView thumb = new GFImageView(PhotoSelectActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                TextView tick = new TextView(PhotoSelectActivity.this);
                tick.setText("\u2713");
                tick.setTextColor(Color.WHITE);
                tick.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams tickParams = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT);
                tickParams.setMargins(dp(4), dp(4), dp(4), dp(4));
                cell.addView(tick, tickParams);
            }
            GFImageView thumb = (GFImageView) cell.getChildAt(0);
            TextView tick = (TextView) cell.getChildAt(1);

            String path = photos.get(position).getPhotoPath();
            GalleryFinal.coreConfig.imageLoader.displayImage(PhotoSelectActivity.this, path, thumb,
                    new ColorDrawable(Color.LTGRAY), cellSize, cellSize);

            boolean checked = selectedPhotos.containsKey(path);
            tick.setBackgroundColor(checked ? GalleryFinal.getGalleryTheme().getCheckSelectedColor() : GalleryFinal.getGalleryTheme().getCheckNornalColor());
            // The colours may be alike, so the mark itself shows only when ticked.
            tick.setTextColor(checked ? Color.WHITE : Color.TRANSPARENT);
            return cell;
        }
    }
}
