/*
 * Covers the photo vault: hiding photos chosen in the gallery picker, moving them back out, and
 * the encrypted index that records what is hidden. Each test first deletes the index file, because
 * PhotoVault's storage path is fixed once per class load and so outlives a single test. png writes
 * the fixed PNG bytes under external storage, photo wraps a file as a PhotoInfo, and drop clears
 * PhotoVault's singleton so the next getInstance reads the index from disk. Hidden photos are
 * grouped by the name of their parent folder, such as "Camera".
 */
package com.sam.applock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.b.a.a.NotificationCenter;
import com.b.a.a.Observer;
import com.b.b.b.PrefsStore;
import com.peltatec.applockex.locker.photolock.LockedPhotoListActivity;
import com.peltatec.applockex.locker.photolock.PhotoVault;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.peltatec.appuilib.util.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Job 7 (the photo vault) and the rules of its encrypted index. */
public class PhotoVaultTest extends AppTestBase {
    /**
     * The fixed bytes written by png; vault copies and restored files are compared against them
     * byte for byte.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    private File index;

    @Before
    public void clearIndex() {
        // The vault path is fixed at class load, so an earlier test's index may be there.
        index = new File(new File(PhotoVault.getHiddenPhotoPath("x")).getParentFile(), "tpsja");
        index.delete();
    }

    @Test
    public void hidePickedPhotosThenMoveOneOut() throws Exception {
        File a = png("DCIM/Camera/a.png");
        File b = png("DCIM/Camera/b.png");
        File c = png("Pictures/Shots/c.png");
        PrefsStore.getInstance(app).putBoolean("isSetPassWord", true);
        MainDrawerLayoutActivity main = Robolectric.buildActivity(MainDrawerLayoutActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lvLeftDrawer)).performItemClick(null, 2, 2);
        idle();
        main.findViewById(R.id.btn_add_photo).performClick();

        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View content = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Reached by child index: the picker's grid is child 1 of the content root, and the header
        // is child 0 with Done at index 1.
        GridView pickGrid = (GridView) ((ViewGroup) content).getChildAt(1);
        pickGrid.performItemClick(null, 0, 0);
        pickGrid.performItemClick(null, 1, 1);
        ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(1).performClick(); // Done
        idle();

        // Only the two picked photos leave their places; c, never picked, stays.
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertArrayEquals(PNG, Files.readAllBytes(new File(PhotoVault.getHiddenPhotoPath(a.getPath())).toPath()));
        // Read as ISO-8859-1 so that any byte maps to a character. The folder name must not appear
        // in plain text in the index.
        assertFalse(new String(Files.readAllBytes(index.toPath()), "ISO-8859-1").contains("Camera"));
        assertEquals(2, PhotoVault.getInstance().loadHiddenPhotos().get("Camera").size());
        GridView folders = main.findViewById(R.id.gv_locked_photo);
        // Both hidden photos share one folder, so the vault page shows one folder tile.
        assertEquals(1, folders.getAdapter().getCount());

        folders.performItemClick(null, 0, 0);
        LockedPhotoListActivity list = Robolectric.buildActivity(LockedPhotoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView photos = list.findViewById(R.id.gv_locked_photo);
        String first = ((PhotoInfo) photos.getAdapter().getItem(0)).getPhotoPath();
        photos.performItemClick(null, 0, 0);
        // Selecting a photo changes its check background, so it differs from an unselected cell.
        assertNotEquals(checkColor(photos, 1), checkColor(photos, 0));
        moveOut(list);

        // The grid's order isn't fixed, so the first photo decides which file goes out and which
        // stays hidden.
        File out = new File(first), kept = first.equals(a.getPath()) ? b : a;
        assertArrayEquals(PNG, Files.readAllBytes(out.toPath()));
        assertFalse(kept.exists());
        List<PhotoInfo> left = PhotoVault.getInstance().loadHiddenPhotos().get("Camera");
        assertEquals(1, left.size());
        assertEquals(kept.getPath(), left.get(0).getPhotoPath());
        // The list refreshes and stays open while photos remain.
        assertEquals(1, photos.getAdapter().getCount());
        assertFalse(list.isFinishing());

        // The preview and a second move-out take only the photo still in the vault.
        list.findViewById(R.id.btn_header_bar_right).performClick();
        // The preview receives only the one photo still in the vault.
        assertEquals(1, ((List<?>) shadowOf(list).getNextStartedActivity().getSerializableExtra("photo_list")).size());
        List<Object> moved = new ArrayList<>();
        Observer observer = event -> moved.add(event.getExtras().getSerializable("photo_list"));
        NotificationCenter.getInstance().addObserver("unlock_photo_list", observer);
        photos.performItemClick(null, 0, 0);
        moveOut(list);
        assertEquals(1, ((List<?>) moved.get(0)).size());
        // Moving out the last photo posts its list on "unlock_photo_list" and closes the list
        // screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void failedCopiesKeepThePhotoWhereItWas() throws Exception {
        File a = png("DCIM/Camera/a.png"), vaultCopy = new File(PhotoVault.getHiddenPhotoPath(a.getPath()));
        // A directory at the vault copy's path makes the copy fail.
        vaultCopy.mkdirs(); // the vault copy cannot be written
        List<PhotoInfo> picked = new ArrayList<>(Arrays.asList(photo(a)));
        PhotoVault.getInstance().hidePhotos(picked);
        assertTrue(a.exists());
        // A photo whose copy fails stays in place, is dropped from the picked list and is never
        // indexed.
        assertTrue(picked.isEmpty());
        assertTrue(PhotoVault.getInstance().loadHiddenPhotos().isEmpty());

        vaultCopy.delete();
        picked.add(photo(a));
        PhotoVault.getInstance().hidePhotos(picked);
        // A directory at the original path makes the restore fail.
        a.mkdir(); // the original place is taken, so the photo cannot go back
        PhotoVault.getInstance().unhidePhotos(picked);
        // A photo that can't be restored stays in the index.
        assertEquals(1, PhotoVault.getInstance().loadHiddenPhotos().get("Camera").size());
    }

    @Test
    public void indexSurvivesNewVaultDropsEmptiedFoldersAndIgnoresBadData() throws Exception {
        PhotoInfo a = photo(png("DCIM/Camera/a.png")), c = photo(png("Pictures/Shots/c.png"));
        PhotoVault.getInstance().hidePhotos(Arrays.asList(a, c));
        // Later calls read the index from disk with a new instance.
        drop(PhotoVault.class);

        HashMap<String, ArrayList<PhotoInfo>> hidden = PhotoVault.getInstance().loadHiddenPhotos();
        assertEquals(a.getPhotoPath(), hidden.get("Camera").get(0).getPhotoPath());
        assertEquals(1, hidden.get("Shots").size());
        PhotoVault.getInstance().unhidePhotos(Arrays.asList(hidden.get("Camera").get(0)));
        hidden = PhotoVault.getInstance().loadHiddenPhotos();
        // A folder whose last photo is moved out is dropped from the index; the other folder
        // stays.
        assertFalse(hidden.containsKey("Camera"));
        assertTrue(hidden.containsKey("Shots"));

        Files.write(index.toPath(), "not an index".getBytes());
        // Text that isn't a valid index, and an empty file, both load as no hidden photos instead
        // of failing.
        assertTrue(PhotoVault.getInstance().loadHiddenPhotos().isEmpty());
        Files.write(index.toPath(), new byte[0]);
        assertTrue(PhotoVault.getInstance().loadHiddenPhotos().isEmpty());
    }

    @Test
    public void cryptoRoundTripAndWrongKey() {
        byte[] sealed = CryptoUtils.encrypt("{\"Camera\":[]}".getBytes(), "k1");
        assertEquals("{\"Camera\":[]}", new String(CryptoUtils.decrypt(sealed, "k1")));
        // A different key gives null, and so does a change to the last byte.
        assertNull(CryptoUtils.decrypt(sealed, "k2"));
        sealed[sealed.length - 1] ^= 1;
        assertNull(CryptoUtils.decrypt(sealed, "k1"));
    }

    /** Taps the move-out button and confirms. */
    private static void moveOut(Activity list) {
        list.findViewById(R.id.btn_unlock).performClick();
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1)).getChildAt(1).performClick(); // OK
        idle();
    }

    private static int checkColor(GridView photos, int position) {
        // A new cell from the adapter shows the current selection state.
        View cell = photos.getAdapter().getView(position, null, photos);
        return ((ColorDrawable) cell.findViewById(R.id.iv_check).getBackground()).getColor();
    }

    /** A 1x1 PNG at the path under external storage. */
    static File png(String relative) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PNG);
        return file;
    }

    private static PhotoInfo photo(File file) {
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(file.getPath());
        // The id is derived from the path's hash.
        photo.setPhotoId(file.getPath().hashCode());
        return photo;
    }

    /** Drops a singleton, so the next getInstance builds a new one. */
    static void drop(Class<?> type) throws Exception {
        // The class must have a static field named instance, or getDeclaredField throws.
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
