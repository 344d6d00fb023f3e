/*
 * Shows hidden photos grouped by their original folder. folderPhotos maps each folder to its
 * photos; it is loaded from PhotoVault in initData and passed to a category adapter. The map stays
 * in step as photos are added through the multi-select picker (onHanlderSuccess hides and appends
 * them) or removed when an "unlock_photo_list" notification arrives, and both paths end in
 * refreshView. Tapping a category opens LockedPhotoListActivity with a copy of that folder's list.
 * The observer is added in initListeners and removed in onDestroyView.
 */
package com.peltatec.applockex.locker.photolock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.FloatingActionButton;

import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.b.a.a.Observer;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.peltatec.appuilib.BaseFragment;
import com.sam.applock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoLockFragment extends BaseFragment implements View.OnClickListener, GalleryFinal.OnHanlderResultCallback, Observer {

    private final int requestCode = 1001;
    private GridView photoGrid;
    private FloatingActionButton addPhotoButton;
    private ImageView backButton;
    private View emptyTipsView;

    private HashMap<String, ArrayList<PhotoInfo>> folderPhotos;
    private PhotoCategoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoVault.openPhotoPicker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is stored in the inherited contentView before the init steps. They must run
        // in this order because initData uses views found in initViews, and initListeners uses the
        // adapter built in initData.
        contentView = inflater.inflate(R.layout.fragment_photo_lock, container, false);
        initViews(contentView);
        initData();
        initListeners();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        addPhotoButton = (FloatingActionButton)findView(R.id.btn_add_photo);
        // Normal and pressed colors both take the theme color, so pressing the button does not
        // change its color.
        addPhotoButton.setColorNormal(
                ThemeConfig.getThemeColorAttr(getActivity()).data);
        addPhotoButton.setColorPressed(
                ThemeConfig.getThemeColorAttr(getActivity()).data);

        photoGrid = (GridView)findView(R.id.gv_locked_photo);
        backButton = (ImageView)findView(R.id.iv_back);
        emptyTipsView = findView(R.id.ll_empty_tips);

        TextView tvTitle = (TextView)findView(R.id.tv_title);
        tvTitle.setText("Photo Lock");
    }

    @Override
    protected void initData() {
        // Keys are original folder paths; values are the hidden photos from that folder.
        folderPhotos = PhotoVault.getInstance().loadHiddenPhotos();
        adapter = new PhotoCategoryAdapter(getActivity(), folderPhotos);
        photoGrid.setAdapter(adapter);
        backButton.setImageResource(R.drawable.btn_headerbar_menu);
        // Only shown here; hiding it again happens in refreshView.
        if(folderPhotos.size() == 0) {
            emptyTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        addPhotoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped item is used only for its original folder, which selects the list to
                // send.
                PhotoInfo category = adapter.getPhoto(i);
                String folderDir = category.getOriginalFolder();
                ArrayList<PhotoInfo> photos = folderPhotos.get(folderDir);

                Intent intent = new Intent(getActivity(), LockedPhotoListActivity.class);
                // Wrapped in a new ArrayList, which putExtra accepts as a Serializable, so the
                // activity gets its own copy.
                intent.putExtra("photo_list", new ArrayList<PhotoInfo>(photos));
                // Started from the hosting activity, so the result is delivered to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 100);
            }
        });
        NotificationCenter.getInstance().addObserver("unlock_photo_list", this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_photo:
                openPhotoPicker();
                break;
            case R.id.iv_back:
                ((MainDrawerLayoutActivity)getActivity()).openDrawer();
                break;
        }
    }

    private void openPhotoPicker(){
        // Results return to this fragment through onHanlderSuccess or onHanlderFailure.
        GalleryFinal.openGalleryMuti(100, 10, this);
    }

    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> photos) {
        // The picker can answer after the fragment is detached, when getActivity would be null.
        if(!isAdded()) {
            return;
        }
        // The same extra is set on the activity's own intent on both success and failure.
        getActivity().getIntent().putExtra("com.example.locker.unlocked", true);
        if(photos != null){
            // Photos are hidden in the vault first, then added to the in-memory grouping.
            PhotoVault.getInstance().hidePhotos(photos);
            for(PhotoInfo photo : photos) {
                String folder = photo.getOriginalFolder();
               // An existing folder gets the photo appended; an unseen folder gets a new one-item
               // list.
               if(folderPhotos.containsKey(folder)) {
                   folderPhotos.get(folder).add(photo);
               }
               else {
                   ArrayList<PhotoInfo> categorys = new ArrayList<>();
                   categorys.add(photo);
                   folderPhotos.put(folder, categorys);
               }
            }

            // A null result leaves the map and views untouched.
            refreshView();
        }
    }

    @Override
    public void onHanlderFailure(int reqeustCode, String msg) {
        getActivity().getIntent().putExtra("com.example.locker.unlocked", true);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.getInstance().removeObserver("unlock_photo_list", this);
    }

    @Override
    public void onNotification(NotificationEvent notification) {
       if(notification.getName().equals("unlock_photo_list")) {
           Bundle extras = notification.getExtras();
           List<PhotoInfo> unlockedPhotos = (List<PhotoInfo>)extras.getSerializable("photo_list");
           if(unlockedPhotos != null &&
                   unlockedPhotos.size() > 0) {
               for(PhotoInfo photo : unlockedPhotos) {
                   String folder = photo.getOriginalFolder();
                   // Photos from folders not in the map are skipped.
                   if(folderPhotos.containsKey(folder)) {
                       ArrayList<PhotoInfo> photos = folderPhotos.get(folder);
                       // If the folder holds a single entry, the whole key is removed, so its
                       // category disappears from the grid.
                       if(photos.size() == 1) {
                           folderPhotos.remove(folder);
                       } else {
                           // Otherwise the first entry with an equal path is removed. The break
                           // straight after the remove leaves the loop before the iterator sees
                           // the changed list, which avoids ConcurrentModificationException.
                           for(PhotoInfo itemPhoto : photos) {
                               if(itemPhoto.getPhotoPath().equals(photo.getPhotoPath())) {
                                   photos.remove(itemPhoto);
                                   break;
                               }
                           }
                       }

                   }
               }

               refreshView();
           }
       }
    }

    private void refreshView() {
        // The empty tip follows whether any folder remains, then the adapter gets the current map
        // and redraws.
        emptyTipsView.setVisibility(folderPhotos.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.loadCategories(folderPhotos);
        adapter.notifyDataSetChanged();
    }
}
