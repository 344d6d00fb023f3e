// Stand-in for GalleryFinal's photo model (cn.finalteam.galleryfinal.model.PhotoInfo), written from the app's call sites.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/**
 * Plain fields, so Gson stores it as it is.
 */
public class PhotoInfo implements Serializable {

    private int photoId;
    private String photoPath;
    private String originalFolder;

    public PhotoInfo() {
    }

    public PhotoInfo(PhotoInfo other) {
        photoId = other.photoId;
        photoPath = other.photoPath;
        originalFolder = other.originalFolder;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getOriginalFolder() {
        return originalFolder;
    }

    public void setOriginalFolder(String originalFolder) {
        this.originalFolder = originalFolder;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" + photoId + ", " + photoPath + ", " + originalFolder + "}";
    }
}
