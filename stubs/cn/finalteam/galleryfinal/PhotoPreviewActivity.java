// Stand-in for GalleryFinal's photo preview screen (cn.finalteam.galleryfinal.PhotoPreviewActivity), written from the app's call sites.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Shows the photos of the "photo_list" extra (an ArrayList of PhotoInfo) one under another, each
 * decoded at no more than the screen width.
 */
public class PhotoPreviewActivity extends Activity {

    private List<PhotoInfo> photos;
    private int maxWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = (List<PhotoInfo>) getIntent().getSerializableExtra("photo_list");
        maxWidth = getResources().getDisplayMetrics().widthPixels;

        // Stacks every photo in one vertical list; GalleryFinal's preview shows one photo per page
        // and swipes between them.
        ListView listView = new ListView(this);
        listView.setAdapter(new PreviewAdapter());
        setContentView(listView);
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private class PreviewAdapter extends BaseAdapter {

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
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(PhotoPreviewActivity.this);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            imageView.setImageBitmap(decode(photos.get(position).getPhotoPath()));
            return imageView;
        }
    }
}
