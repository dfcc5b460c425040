/*
 * Robolectric tests for the album page. The fixture holds three folders with two, one and zero
 * media files. Tests read the list fragment inside the album page's frame, open one album, return
 * with back, and create an album through the options menu dialog.
 */
package com.lanbetec.photo.hidepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.lanbetec.photo.hidepicture.MoveMedia.Tabs.Album.AllAlbumMain;
import com.lanbetec.photo.hidepicture.MoveMedia.Tabs.AllImagesTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The album list, one album's media, and Create album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private File root;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        root = AppHost.storageRoot();
        // Trip holds two pictures, DCIM one and Empty none, which gives the counts in the rows.
        AppHost.makeFile(new File(root, "Pictures/Trip"), "a.jpg", 10);
        AppHost.makeFile(new File(root, "Pictures/Trip"), "b.png", 10);
        AppHost.makeFile(new File(root, "DCIM"), "c.jpg", 10);
        new File(root, "Empty").mkdirs();
        main = AppHost.launch();
        // Page 3 is the album page; showPage also runs the services it starts.
        AppHost.showPage(main, 3);
    }

    private Fragment child() {
        // The album page swaps its list and a folder's grid in and out of R.id.frame_ly, so this
        // returns whichever is showing now.
        return ((AllAlbumMain) AppHost.page(main, 3)).getChildFragmentManager().findFragmentById(R.id.frame_ly);
    }

    private List<String> rows() {
        ListAdapter adapter = ((ListFragment) child()).getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        // Rows are sorted so the assertions do not depend on the adapter's order.
        rows.sort(null);
        return rows;
    }

    @Test
    public void albumListOpensAFolderAndBackReturns() throws Exception {
        assertEquals(List.of("DCIM (1)", "Empty (0)", "Trip (2)"), rows());
        ListFragment list = (ListFragment) child();
        int trip = 0;
        // Finds the row's position, since rows() sorts a copy and the adapter's own order is not
        // known.
        while (!list.getListAdapter().getItem(trip).equals("Trip (2)")) {
            trip++;
        }
        // Clicking the row opens the folder; the services it starts must run before the grid has
        // items.
        list.getListView().performItemClick(null, trip, trip);
        AppHost.runServices();
        assertTrue(child() instanceof AllImagesTab);
        // showPage returns the grid inside the child fragment, here the two files of Trip.
        assertEquals(2, AppHost.showPage(main, 3).getAdapter().getItemCount());

        // Back leaves the folder and shows the three-row list again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.runServices();
        assertEquals(3, rows().size());
    }

    private void createAlbum(String name) throws Exception {
        // The toast count before the click; a new toast marks that creation has finished.
        int toasts = ShadowToast.shownToastCount();
        AppHost.clickMenu(main, R.id.menu_create_album);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls for up to about five seconds (500 rounds of 10 ms), running main-looper tasks each
        // round so work posted back to the main thread can finish.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            AppHost.idle();
        }
        AppHost.runServices();
    }

    @Test
    public void createAlbumMakesTheFolderOnceOnly() throws Exception {
        createAlbum("Trips");
        assertEquals("Album Created.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Trips").isDirectory());
        // A new folder with no media is listed as "(0)".
        assertTrue(rows().contains("Trips (0)"));

        // The folder already exists, so the second attempt shows the already-exists message
        // instead.
        createAlbum("Trips");
        assertEquals(main.getString(R.string.msg_prompt_file_already_exits), ShadowToast.getTextOfLatestToast());
    }
}
