/*
 * Robolectric tests for multi-select on the photo grids. setUp gives three photos distinct dates
 * and launches the app. select long-presses a cell and taps others, and action calls the
 * action-mode callback directly. The tests then check share, lock into the vault, unlock, delete
 * with confirmation, and back handling.
 */
package com.lanbetec.photo.hidepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanbetec.photo.hidepicture.Fragments.Tabs.LockUnlockFiles;
import com.lanbetec.photo.hidepicture.Fragments.Tabs.PhotosTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Select, share, lock, unlock, delete and back. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    private File camera;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        camera = new File(AppHost.storageRoot(), "DCIM/Camera");
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            // The dates come from the first letter of each name, so c.jpg is newest and shows at
            // position 0, then b.jpg, then a.jpg.
            AppHost.makeFile(camera, name, 100).setLastModified(name.charAt(0) * 1000_000L);
        }
        main = AppHost.launch();
    }

    /* Long press on the first position, then a tap on each other one; returns the page's tab. */
    private PhotosTab select(int page, int... taps) throws Exception {
        RecyclerView grid = AppHost.showPage(main, page);
        // The long press starts the action mode and selects that cell.
        grid.getChildAt(taps[0]).performLongClick();
        for (int i = 1; i < taps.length; i++) {
            grid.getChildAt(taps[i]).performClick();
        }
        return (PhotosTab) AppHost.page(main, page);
    }

    private void action(PhotosTab tab, int id) throws Exception {
        // Calls the callback with the action mode's own menu item, as a toolbar tap would.
        tab.mActionModeCallback.onActionItemClicked(tab.mActionMode, tab.mActionMode.getMenu().findItem(id));
        AppHost.runServices();
    }

    private void back() {
        // Both down and up are sent, as a real key press would.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
    }

    @Test
    public void shareSendsTheSelectedFilesInOneChooser() throws Exception {
        // Positions 0 and 1 are c.jpg and b.jpg.
        PhotosTab tab = select(1, 0, 1);
        assertEquals("2", ((TextView) tab.mActionMode.getCustomView().findViewById(R.id.item_count)).getText().toString());
        action(tab, R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The stream Uris follow the order of selection.
        assertEquals(List.of(Uri.fromFile(new File(camera, "c.jpg")), Uri.fromFile(new File(camera, "b.jpg"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void lockMovesIntoTheVaultAndUnlockMovesBack() throws Exception {
        PhotosTab photos = select(1, 0, 1);
        assertTrue(photos.mActionMode.getMenu().findItem(R.id.menu_lock).isVisible());
        action(photos, R.id.menu_lock);
        // Locking keeps the path relative to the storage root under the vault folder.
        assertTrue(new File(LockUnlockFiles.SDCARD_PATH, "DCIM/Camera/c.jpg").exists());
        assertFalse(new File(camera, "c.jpg").exists());
        // Two of the three photos were locked, so one is left.
        assertEquals(1, AppHost.showPage(main, 1).getAdapter().getItemCount());
        // The action mode ends after the action.
        assertEquals(null, photos.mActionMode);

        // Position 0 of Hidden is c.jpg, the only file selected there.
        PhotosTab hidden = select(0, 0);
        assertEquals(2, AppHost.showPage(main, 0).getAdapter().getItemCount());
        assertTrue(hidden.mActionMode.getMenu().findItem(R.id.menu_unlock).isVisible());
        assertFalse(hidden.mActionMode.getMenu().findItem(R.id.menu_lock).isVisible());
        action(hidden, R.id.menu_unlock);
        assertTrue(new File(camera, "c.jpg").exists());
        // b.jpg was not selected, so it stays in the vault.
        assertTrue(new File(LockUnlockFiles.SDCARD_PATH, "DCIM/Camera/b.jpg").exists());
        assertEquals(2, AppHost.showPage(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void lockWithNothingSelectedMovesNothing() throws Exception {
        // The tap on position 0 clears the selection the long press made, so nothing is selected.
        PhotosTab tab = select(1, 0, 0);
        action(tab, R.id.menu_lock);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, camera.list().length);
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheFile() throws Exception {
        PhotosTab tab = select(1, 0);
        action(tab, R.id.menu_delete);
        // Cancelling the confirmation leaves the file and the selection in place, so the same tab
        // can delete again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.runServices();
        assertTrue(new File(camera, "c.jpg").exists());

        action(tab, R.id.menu_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runServices();
        assertFalse(new File(camera, "c.jpg").exists());
        assertEquals(2, AppHost.showPage(main, 1).getAdapter().getItemCount());
    }

    @Test
    public void backClearsASelectionThenAsksTwiceToQuit() throws Exception {
        PhotosTab tab = select(1, 0);
        // The first back only ends the selection; the activity stays open.
        back();
        assertEquals(null, tab.mActionMode);
        assertFalse(main.isFinishing());
        AppHost.showPage(main, 0);
        back();
        // With no selection, one back shows a toast and a second back within the toast finishes
        // the activity.
        assertEquals("Press back again to quit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }
}
