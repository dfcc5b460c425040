/*
 * Robolectric tests for the splash launch, the GetFilesService scan, the parcelled file model, the
 * four gallery pages and sorting. Each test starts from a fixture of photos of known sizes, one
 * video, one file under Android/data, one file in the vault folder and an empty folder. Scans run
 * the service directly and collect what its ResultReceiver gets; other tests launch the whole app
 * through AppHost and read the grids.
 */
package com.lanbetec.photo.hidepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbetec.photo.hidepicture.Fragments.GalleryMain;
import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.Fragments.Tabs.LockUnlockFiles;
import com.lanbetec.photo.hidepicture.ImageViewer.SelectEffect;
import com.lanbetec.photo.hidepicture.MoveMedia.Tabs.Album.AllAlbumMain;
import com.lanbetec.photo.hidepicture.Services.GetFilesService;
import com.lanbetec.photo.hidepicture.Utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Launch, media scan, gallery and sort. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private File root;

    @Before
    public void setUp() throws Exception {
        root = AppHost.storageRoot();
        // Sizes 3000, 1000 and 2000 give one order for each size sort: small, mid, big ascending.
        AppHost.makeFile(new File(root, "DCIM/Camera"), "big.jpg", 3000);
        AppHost.makeFile(new File(root, "DCIM/Camera"), "small.png", 1000);
        AppHost.makeFile(new File(root, "Pictures"), "mid.gif", 2000);
        AppHost.makeFile(new File(root, "Movies"), "clip.mp4", 500);
        // A file under Android/data, which no scan below returns.
        AppHost.makeFile(new File(root, "Android/data"), "skipped.jpg", 10);
        // The one file in the vault, which only the "other" scan and the Hidden page see.
        AppHost.makeFile(new File(LockUnlockFiles.SDCARD_PATH, "DCIM"), "hidden.jpg", 10);
        new File(root, "Empty").mkdirs();
    }

    private static List<String> names(List<MediaFileListModel> list) {
        List<String> names = new ArrayList<>();
        for (MediaFileListModel model : list) {
            names.add(model.getFileName());
        }
        return names;
    }

    @Test
    public void launchOpensMainAfterTwoSecondsWithPhotosInSavedOrder() throws Exception {
        // Sort type 1 orders by size, smallest first.
        PreferencesUtils.saveToPreference(RuntimeEnvironment.getApplication(), SelectEffect.PREF_SORT_TYPE, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.runServices();
        assertEquals(List.of("small.png", "mid.gif", "big.jpg"), names(SplashActivity.photoList));
        // At 1900 ms nothing has started; the further 100 ms reach the two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private List<Object> scan(String action, String key, String value) {
        final List<Object> results = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetFilesService.class);
        // With a null Handler, onReceiveResult runs on the sending thread, so results are complete
        // when handleIntent returns.
        intent.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
                if (resultCode == GetFilesService.LOADING_FILES_SUCCESSFULLY) {
                    results.addAll(names(resultData.<MediaFileListModel>getParcelableArrayList("FilesList")));
                }
            }
        });
        intent.putExtra("action", action);
        intent.putExtra(key, value);
        Robolectric.buildIntentService(GetFilesService.class, intent).create().handleIntent();
        // Only the names after the first two entries are sorted; this expects exactly two result
        // codes first.
        results.subList(2, results.size()).sort(null);
        return results;
    }

    @Test
    public void scanAnswersEachAction() {
        // Codes 10 then 11 arrive, and names follow 11, the success code.
        assertEquals(List.of(10, 11, "big.jpg", "mid.gif", "small.png"), scan("AllImages", "type", "photos"));
        assertEquals(List.of(10, 11, "clip.mp4"), scan("AllImages", "type", "videos"));
        assertEquals(List.of(10, 11, "hidden.jpg"), scan("AllImages", "type", "other"));
        // An empty albumDirPath gives the DCIM/Camera photos.
        assertEquals(List.of(10, 11, "big.jpg", "small.png"), scan("Camera", "albumDirPath", ""));
        assertEquals(List.of(10, 11, "clip.mp4"), scan("Camera", "albumDirPath", root + "/Movies"));
        // Album also lists the empty folder by name; AllAlbum below gives the media only. Neither
        // includes the Android/data or vault files.
        assertEquals(List.of(10, 11, "Empty", "big.jpg", "clip.mp4", "mid.gif", "small.png"), scan("Album", "", ""));
        assertEquals(List.of(10, 11, "big.jpg", "clip.mp4", "mid.gif", "small.png"), scan("AllAlbum", "", ""));
    }

    @Test
    public void fileModelKeepsEveryFieldThroughAParcel() {
        MediaFileListModel model = new MediaFileListModel();
        model.setFileName("a.jpg");
        model.setFilePath("/p/a.jpg");
        model.setParentDirectory("p");
        model.setParentDirectoryPath("/p");
        model.setFileSizeLong(5);
        model.setFileCreatedTimeDate(new java.util.Date(1234));
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first field written.
        parcel.setDataPosition(0);
        MediaFileListModel copy = MediaFileListModel.CREATOR.createFromParcel(parcel);
        assertEquals(List.of("a.jpg", "/p/a.jpg", "p", "/p", 5L, 1234L), List.of(copy.getFileName(), copy.getFilePath(),
                copy.getParentDirectory(), copy.getParentDirectoryPath(), copy.getFileSizeLong(),
                copy.getFileCreatedTimeDate().getTime()));
    }

    @Test
    public void galleryShowsFourPagesAndNoMediaWhenEmpty() throws Exception {
        MainActivity main = AppHost.launch();
        // Deleted after launch, so the Hidden page is still built from the old list.
        new File(LockUnlockFiles.SDCARD_PATH, "DCIM/hidden.jpg").delete();
        RecyclerView hidden = AppHost.showPage(main, 0);
        assertEquals("hidden", GalleryMain.FromNavigate);
        // Moving to Photos and back reloads Hidden, which now finds nothing.
        AppHost.showPage(main, 1);
        hidden = AppHost.showPage(main, 0);
        assertEquals(0, hidden.getAdapter().getItemCount());
        // The no-media view sits next to the grid in the same parent.
        assertEquals(View.VISIBLE, ((View) hidden.getParent()).findViewById(R.id.noMediaLayout).getVisibility());
        // Counts the grid's child views: one for each of the three photos.
        assertEquals(3, AppHost.showPage(main, 1).getChildCount());
        assertEquals("photos", GalleryMain.FromNavigate);
        assertEquals(1, AppHost.showPage(main, 2).getAdapter().getItemCount());
        assertEquals("videos", GalleryMain.FromNavigate);
        AppHost.showPage(main, 3);
        assertEquals("Album", GalleryMain.FromNavigate);
        assertTrue(AppHost.page(main, 3) instanceof AllAlbumMain);
    }

    @Test
    public void sortMenuSavesTheChoiceAndResortsTheGrid() throws Exception {
        MainActivity main = AppHost.launch();
        AppHost.showPage(main, 1);
        AppHost.clickMenu(main, R.id.menu_sortfolder);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The sort dialog offers six choices.
        assertEquals(6, dialog.getListView().getAdapter().getCount());
        // Choice 0 is saved as sort type 0, which orders by size, largest first.
        shadowOf(dialog).clickOnItem(0);
        AppHost.idle();
        assertEquals(0, new SelectEffect(main).getSelectionSortType());
        assertEquals(List.of("big.jpg", "mid.gif", "small.png"), names(SplashActivity.photoList));
    }

    /* Sizes 0-2 in this order made the old size comparators, which never returned 0, throw. */
    @Test
    public void equalSizesSortWithoutThrowing() throws Exception {
        for (File file : new File(root, "DCIM/Camera").listFiles()) {
            file.delete();
        }
        // Fixed seed, so each run makes the same sizes.
        Random random = new Random(9);
        for (int i = 0; i < 64; i++) {
            File file = AppHost.makeFile(new File(root, "DCIM/Camera"), i + ".jpg", random.nextInt(3));
            file.setLastModified(1_000_000_000_000L - i * 1000L);
        }
        for (int sortType = 0; sortType < 2; sortType++) {
            PreferencesUtils.saveToPreference(RuntimeEnvironment.getApplication(), SelectEffect.PREF_SORT_TYPE, sortType);
            MainActivity main = AppHost.launch();
            // 64 Camera files plus mid.gif from setUp.
            assertEquals(65, SplashActivity.photoList.size());
            assertEquals(65, AppHost.showPage(main, 1).getAdapter().getItemCount());
            for (int i = 1; i < SplashActivity.photoList.size(); i++) {
                long step = SplashActivity.photoList.get(i).getFileSizeLong() - SplashActivity.photoList.get(i - 1).getFileSizeLong();
                // Sort type 0 must never grow in size from one item to the next, and type 1 must
                // never shrink.
                assertTrue(sortType == 0 ? step <= 0 : step >= 0);
            }
        }
    }
}
