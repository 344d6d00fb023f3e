/*
 * Shows the hidden photos passed in under the photo_list extra as a grid and lets the user select
 * some of them and move them back out of the vault. Two lists run side by side: photos keeps each
 * entry's original path, which serves as the selection key and is what PhotoVault.unhidePhotos
 * expects, while photoCopies holds copies whose paths point at the vault files. After the user
 * confirms, the selected photos are unhidden, removed from both lists and the grid, and announced
 * through NotificationCenter as unlock_photo_list. The screen closes once no photos remain.
 */
package com.peltatec.applockex.locker.photolock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.FloatingActionButton;

import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.appuilib.BaseActivity;
import com.peltatec.appuilib.view.CustomDialog;
import com.sam.applock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockedPhotoListActivity extends BaseActivity implements OnClickListener {

    private static final String tag = LockedPhotoListActivity.class.getSimpleName();

    /**
     * Entries keep their original paths; photoCopies must stay index-aligned with this list.
     */
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private ArrayList<PhotoInfo> photoCopies = new ArrayList<PhotoInfo>();
    /**
     * Keyed by original path, so tapping the same photo twice toggles it. The same map object is
     * handed to the adapter, so changes made here are visible to it.
     */
    private Map<String, PhotoInfo> selectedPhotos;
    private PhotoGridAdapter photoAdapter;
    /**
     * Starts true, which makes grid taps toggle selection instead of opening a preview.
     */
    private boolean selectionMode = true;

    private GridView lockedPhotoGridView;
    private View headerBarLeftBtn;
    private View headerBarRightBtn;
    private FloatingActionButton unlockBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated afterwards.
        setTheme(ThemeConfig.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locked_photo_list);
        // The extra must be present, because a null list would fail in the loop below.
        photos = (List<PhotoInfo>) getIntent().getSerializableExtra("photo_list");

        for (PhotoInfo photo : photos) {
            // Each copy is a separate PhotoInfo whose path is rewritten to the vault file, so the
            // entry in photos keeps its original path.
            PhotoInfo copyPhoto = new PhotoInfo(photo);
            copyPhoto.setPhotoPath(PhotoVault.getHiddenPhotoPath(copyPhoto.getPhotoPath()));
            photoCopies.add(copyPhoto);
        }

        initViews();
        initListeners();
        // initListeners builds the adapter and initData attaches the click listeners, so initViews
        // must run first to supply the views both of them use.
        initData();
    }

    @Override
    protected void initViews() {
        lockedPhotoGridView = (GridView) findView(R.id.gv_locked_photo);

        headerBarLeftBtn = findView(R.id.btn_header_bar_left);
        headerBarRightBtn = findView(R.id.btn_header_bar_right);

        unlockBtn = (FloatingActionButton) findView(R.id.btn_unlock);
        unlockBtn.setColorNormal(ThemeConfig.getThemeColorAttr(this).data);
        unlockBtn.setColorPressed(ThemeConfig.getThemeColorAttr(this).data);
    }

    @Override
    protected void initListeners() {
        selectedPhotos = new HashMap<String, PhotoInfo>();
        photoAdapter = new PhotoGridAdapter(lockedPhotoGridView, this, photos, selectedPhotos);
        lockedPhotoGridView.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {
        headerBarLeftBtn.setOnClickListener(this);
        headerBarRightBtn.setOnClickListener(this);
        unlockBtn.setOnClickListener(this);

        lockedPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes photos directly, which holds because the adapter was built over
                // this same list.
                String fullPath = photos.get(position).getPhotoPath();
                if (selectionMode) {
                    if (selectedPhotos.containsKey(fullPath)) {
                        selectedPhotos.remove(fullPath);
                    } else {
                        selectedPhotos.put(fullPath, photos.get(position));
                    }
                    photoAdapter.updateCheckState(fullPath);
                } else {
                    Intent intent = new Intent(LockedPhotoListActivity.this, PhotoPreviewActivity.class);
                    // This preview passes a copy of photos, which carries the original paths,
                    // whereas the header button passes photoCopies with the vault paths.
                    intent.putExtra("photo_list", new ArrayList<PhotoInfo>(photos));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_bar_left:
                finish();
                break;
            case R.id.btn_header_bar_right:
                Intent intent = new Intent(LockedPhotoListActivity.this, PhotoPreviewActivity.class);
                intent.putExtra("photo_list", photoCopies);
                startActivity(intent);
                break;
            case R.id.btn_unlock:
                new CustomDialog.Builder(this).setThemeColor(ThemeConfig.getThemeColorAttr(this).data)
                        .setTitle("Move out")
                        .setMessage("Are you sure you want to move it out of vault?")
                        .setPositiveButton("OK", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog reaches this listener through the clicked button's
                                // tag.
                                CustomDialog dialog = (CustomDialog) v.getTag();
                                dialog.dismiss();

                                unlockSelectedPhotos();
                            }
                        })
                        .setNegativeButton("Cancel", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog dialog = (CustomDialog) v.getTag();
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
        }
    }

    private void unlockSelectedPhotos() {
        // With nothing selected there is nothing to move, and no notification is posted.
        if (selectedPhotos.size() == 0) {
            return;
        }

        // The selection is copied into a list before it is cleared below, and that one list goes
        // both to PhotoVault and into the notification.
        ArrayList<PhotoInfo> unlockList = new ArrayList<PhotoInfo>(selectedPhotos.values());
        PhotoVault.getInstance().unhidePhotos(unlockList);

        for (String key :  selectedPhotos.keySet()) {
            Log.d(tag, "unlcok  photo, " + key);
            for (PhotoInfo photo : photos) {
                // Matches by original path. The break is required because removing from photos and
                // then continuing the for-each would throw ConcurrentModificationException.
                if (photo.getPhotoPath().equals(key)) {
                    // photoCopies holds each photo's vault copy at the same index.
                    photoCopies.remove(photos.indexOf(photo));
                    photos.remove(photo);
                    break;
                }
            }
        }
        // The moved photos leave the selection, so a later move-out does not take them again.
        selectedPhotos.clear();
        // The adapter was built over photos, so the removals appear after this call.
        photoAdapter.notifyDataSetChanged();

        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list", unlockList);
        NotificationEvent event = NotificationEvent.create("unlock_photo_list", bundle);
        // Listeners receive the moved photos under the photo_list key of the bundle.
        NotificationCenter.getInstance().postNotification(event);

        // When the list is empty there is nothing left to show, so the screen closes.
        if (photos.size() == 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
