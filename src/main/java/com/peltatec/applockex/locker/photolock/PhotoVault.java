/*
 * Keeps hidden photos in a folder under the storage root, together with an encrypted JSON index
 * that maps each original folder name to the PhotoInfo entries hidden from it. Hiding copies each
 * file to a vault name derived from its original path, updates the index and then deletes the
 * originals. Unhiding copies the vault file back, deletes it and removes the entry from the index.
 * Both operations read the whole index with loadHiddenPhotos, edit it in memory and write it back
 * with saveHiddenPhotos. openPhotoPicker separately configures the gallery used to pick photos.
 */
package com.peltatec.applockex.locker.photolock;

import android.app.Activity;
import android.graphics.Color;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.corelib.util.encode.NameEncoder;
import com.corelib.util.file.FileUtils;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.appuilib.util.CryptoUtils;
import com.a.a.d.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoVault {
    private static final String tag = PhotoVault.class.getSimpleName();
    private static final String vaultRoot = FileUtils.getStorageRoot() + File.separator + ".fzStePL";
    private static final String vaultDir = vaultRoot + File.separator + "dont_remove";

    private static PhotoVault instance;
    private Gson gson = new Gson();

    /**
     * The constructor creates the vault folders and marker files, so the first getInstance call
     * touches storage.
     */
    private PhotoVault() {
        initVaultFolders();
    }

    public static PhotoVault getInstance() {
        // Double-checked creation: the outer check avoids taking the lock once the instance
        // exists.
        if (instance == null) {
            synchronized (PhotoVault.class) {
                if (instance == null) {
                    instance = new PhotoVault();
                }
            }
        }
        return instance;
    }

    public HashMap<String, ArrayList<PhotoInfo>> loadHiddenPhotos() {
        HashMap<String, ArrayList<PhotoInfo>> lockedPhotos = null;

        File lockedPhotoFile = new File(vaultDir, "tpsja");
        try {
            FileInputStream fis = new FileInputStream(lockedPhotoFile);
            // available() is taken as the file size, and the whole file is read into one buffer.
            int size = fis.available();
            byte[] data = new byte[size];
            fis.read(data);
            fis.close();

            // An empty file, a decryption that returns null, or a missing file
            // (FileNotFoundException is an IOException) each end with the empty map below.
            if (size > 0) {
                byte[] photoData = CryptoUtils.decrypt(data, "REPLACE_WITH_KEY");
                if (photoData != null) {
                    String lockedPhotosStr = new String(photoData);
                    Logger.debug("lockedPhotos = " + lockedPhotosStr);

                    // Gson rebuilds the map of folder name to PhotoInfo list from the decrypted
                    // text.
                    lockedPhotos = gson.fromJson(lockedPhotosStr,
                            new TypeToken<HashMap<String, ArrayList<PhotoInfo>>>(){ }.getType());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // return empty data.
        if (lockedPhotos == null) {
            lockedPhotos = new HashMap<String, ArrayList<PhotoInfo>>();
        }
        // Never null, so callers can add to the result straight away.
        return lockedPhotos;
    }

    public void initVaultFolders() {
        // makeDirs creates the vault folder along with its parent, and the two empty marker files
        // are written into that parent.
        FileUtils.makeDirs(vaultDir);

        try {
            FileUtils.writeFile("".getBytes(), vaultRoot, "important_folder,dont_move");
            FileUtils.writeFile("".getBytes(), vaultRoot, "please_backup_all_files_when_in_need");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copy into the vault and index first, then save the index, and only then delete the
     * originals. The deletion step must stay last. A photo whose copy fails leaves the index and
     * the caller's list, and its original is kept.
     */
    public void hidePhotos(List<PhotoInfo> photos) {
        Logger.debug("hidePhoto, " + photos.toString());

        HashMap<String, ArrayList<PhotoInfo>> lockedData = loadHiddenPhotos();
        List<PhotoInfo> failed = new ArrayList<PhotoInfo>();

        for (PhotoInfo photo : photos) {
            // The folder name must be filled in before it is used as the index key below.
            fillOriginalFolder(photo);
            if (lockedData.containsKey(photo.getOriginalFolder())) {
                lockedData.get(photo.getOriginalFolder()).add(photo);
            } else {
                ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
                photoList.add(photo);
                lockedData.put(photo.getOriginalFolder(), photoList);
            }

            String photoPath = photo.getPhotoPath();
            // Uses the same encoding as getHiddenPhotoPath, so unhidePhotos and the UI can find
            // the copy from the original path alone.
            String encName = NameEncoder.encode(photoPath);
            String newName = vaultDir + File.separator + encName;
            try {
                FileUtils.copyFile(photoPath, newName);
            } catch (IOException e) {
                e.printStackTrace();
                // The photo was added to this list just above, so the list exists; a folder left
                // empty is dropped from the index.
                ArrayList<PhotoInfo> photoList = lockedData.get(photo.getOriginalFolder());
                photoList.remove(photo);
                if (photoList.size() == 0) {
                    lockedData.remove(photo.getOriginalFolder());
                }
                failed.add(photo);
            }

        }
        // removeAll changes the caller's list, which afterwards holds only the photos that were
        // actually copied.
        photos.removeAll(failed);
        saveHiddenPhotos(lockedData);

        for (PhotoInfo photo : photos) {
            File fileToDel = new File(photo.getPhotoPath());
            fileToDel.delete();
        }
    }

    // The name of the folder that directly contains the photo.
    private void fillOriginalFolder(PhotoInfo photo) {
        StringBuffer buffer = new StringBuffer(photo.getPhotoPath());
        // Example: for /sdcard/DCIM/Camera/a.jpg, this delete cuts from the last separator and
        // leaves /sdcard/DCIM/Camera, and the next one removes everything up to and including the
        // new last separator, leaving Camera. The path must contain a separator.
        buffer.delete(buffer.lastIndexOf(File.separator), buffer.length());
        buffer.delete(0, buffer.lastIndexOf(File.separator) + 1);
        photo.setOriginalFolder(buffer.toString());
    }

    public void unhidePhotos(List<PhotoInfo> photos) {
        Logger.debug("unlockPhoto, " + photos);
        HashMap<String, ArrayList<PhotoInfo>> lockedData = loadHiddenPhotos();

        for (PhotoInfo photo : photos) {
            String srcPath = photo.getPhotoPath();
            // The vault location is derived from the original path, which must be the same string
            // that was used when the photo was hidden.
            String sourcePath = getHiddenPhotoPath(srcPath);
            try {
                FileUtils.copyFile(sourcePath, srcPath);
                // The vault copy is deleted only after copying it back has succeeded.
                new File(sourcePath).delete();
            } catch (IOException e) {
                e.printStackTrace();
                // Not copied back: the photo stays in the vault and in the index.
                continue;
            }

            // Lookup uses the folder name stored on the passed photo; a photo whose folder is
            // missing from the index is restored, but the index stays as it was.
            ArrayList<PhotoInfo> lockedPlist = lockedData.get(photo.getOriginalFolder());
            if (lockedPlist != null) {
                for (PhotoInfo lockedPhoto : lockedPlist) {
                    // Entries are matched by photo id with ==, not by path. The break is required
                    // because removing during a for-each would throw on the next step.
                    if (lockedPhoto.getPhotoId() == photo.getPhotoId()) {
                        lockedPlist.remove(lockedPhoto);
                        break;
                    }
                }
                if (lockedPlist.size() == 0) {
                    lockedData.remove(photo.getOriginalFolder());
                }
            }
        }
        // The index is saved once after the loop, covering every photo whether or not its copy
        // back worked.
        saveHiddenPhotos(lockedData);
    }

    private void saveHiddenPhotos(HashMap<String, ArrayList<PhotoInfo>> lockedData) {
        String photoDataStr = "";
        // A null map is still saved, as an empty string, rather than skipped.
        if (lockedData == null) {
            photoDataStr = "";
        } else {
            photoDataStr = gson.toJson(lockedData);
        }
        byte[] dataByte = CryptoUtils.encrypt(photoDataStr.getBytes(), "REPLACE_WITH_KEY");

        Logger.debug("photoDataStr " + photoDataStr);
        Logger.debug("dataByte " + new String(dataByte));

        try {
            // The new index is written beside the old one, which it replaces only once written.
            FileUtils.writeFile(dataByte, vaultDir, "tpsja.new");
            File oldFile = new File(vaultDir, "tpsja");
            // Between this delete and the rename, only tpsja.new holds the index.
            if (oldFile.exists()) {oldFile.delete(); }
            new File(vaultDir, "tpsja.new").renameTo(oldFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getHiddenPhotoPath(String srcPath) {
        // Depends only on the source path, so any caller holding the original path can locate the
        // vault file without reading the index.
        return vaultDir + File.separator + NameEncoder.encode(srcPath);
    }

    public static void openPhotoPicker(Activity activity) {
        // Only sets GalleryFinal's global configuration; nothing here opens the picker.
        // Multi-select allows up to 10 photos, and the title bar takes the app's theme color while
        // the other colors are fixed RGB values.
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setMutiSelectMaxSize(10);
        builder.setMutiSelect(true);
        FunctionConfig functionConfig = builder.build();
        GalleryImageLoader imageLoader = new GalleryImageLoader(activity);
        cn.finalteam.galleryfinal.ThemeConfig themeConfig = new cn.finalteam.galleryfinal.ThemeConfig.Builder()
                .setTitleBarBgColor(ThemeConfig.getThemeColorAttr(activity).data).setFabPressedColor(
                Color.rgb(0, 172, 193)).setCheckSelectedColor(Color.rgb(1, 131, 147)).setFabNornalColor(
                Color.rgb(0, 172, 193)).setCheckNornalColor(Color.rgb(0, 172, 193)).build();
        CoreConfig.Builder cfgBuilder = new CoreConfig.Builder(activity, imageLoader, themeConfig)
                .setDebug(false)
                .setFunctionConfig(functionConfig);
        GalleryFinal.init(cfgBuilder.build());
    }
}
