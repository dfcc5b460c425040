/*
 * Robolectric tests for write access on the removable card, the Remove ads menu item and the sort
 * setting. The card test fakes a second external files dir under a "card" folder, makes that
 * folder unwritable, and drives MainActivity's access dialog, the document-tree picker and its
 * result through to a stored grant. The other two tests run through the options menu and the
 * preferences, and check what the menu and the photo list show afterwards.
 */
package com.lanbetec.photo.hidepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbetec.photo.hidepicture.SettingActivitys.SettingActivity;
import com.lanbetec.photo.hidepicture.Utils.FileUtil;
import com.lanbetec.photo.hidepicture.Utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import billing.BillingStandIn;

/** Removable-card access, Remove ads and Settings. */
@RunWith(RobolectricTestRunner.class)
public class AccessAndSettingsTest {

    private File root;

    @Before
    public void setUp() throws Exception {
        root = AppHost.storageRoot();
        // big.jpg is both larger and older than small.jpg, so "date, newest first" and "size,
        // smallest first" put them in opposite orders.
        AppHost.makeFile(new File(root, "DCIM"), "big.jpg", 300).setLastModified(1000_000L);
        AppHost.makeFile(new File(root, "DCIM"), "small.jpg", 100).setLastModified(2000_000L);
    }

    /* The device with a removable card: its app folder is the second external files dir. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowCardContext extends ShadowContextImpl {
        /**
         * Static so the test can set it before the activity, and with it this shadow, is created.
         */
        static File card;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The card path contains "/Android/data", so StoragePath("ExternalStorage") cuts it
            // back to the card folder itself.
            return new File[]{getExternalFilesDir(type), new File(card, "Android/data/com.lanbetec.photo.hidepicture/files")};
        }
    }

    @Test
    @Config(shadows = ShadowCardContext.class)
    public void cardFolderWithoutWriteAccessAsksForTheTreeAndKeepsTheGrant() throws Exception {
        // The card sits next to the shared storage root rather than under it, so the root is not
        // taken for a card folder.
        ShadowCardContext.card = new File(root.getParentFile(), "card");
        File folder = new File(ShadowCardContext.card, "DCIM");
        folder.mkdirs();
        // Root can write anywhere: a dangling link makes the test file impossible to create.
        Files.createSymbolicLink(new File(folder, "DummyFile").toPath(), Paths.get("/nonexistent/DummyFile"));
        MainActivity main = AppHost.launch();
        MainActivityHelper helper = new MainActivityHelper(main);
        // The helper's codes as this test expects them: 0 for a folder that does not exist, 1 for
        // one it can write to, 2 when it shows the access dialog.
        assertEquals(0, helper.checkFolder(new File(folder, "missing")));
        assertEquals(1, helper.checkFolder(root));

        assertEquals(2, helper.checkFolder(folder));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog text is the two summary strings with the folder path between them.
        assertEquals(main.getString(R.string.needsaccesssummary) + folder.getPath() + main.getString(R.string.needsaccesssummary1),
                ((TextView) dialog.getCustomView().findViewById(R.id.description)).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The activity result comes back with request code 3, which MainActivity must match to
        // store the tree.
        assertEquals(3, picker.requestCode);

        // A tree Uri under the authority that the provider below is registered for, so
        // DocumentFile's queries reach it.
        final Uri tree = DocumentsContract.buildTreeDocumentUri("card.documents", "card:DCIM");
        ShadowContentResolver.registerProviderInternal("card.documents", new WritableFolderProvider());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // The picked tree is saved under FileUtil.PREF_SAF_URI, the key isWritableNormalOrSaf
        // reads.
        assertEquals(tree.toString(), PreferencesUtils.getValueFromPreference(main, String.class, FileUtil.PREF_SAF_URI, null));
        // The plain write check still fails, but the saved tree now reports it can be written, so
        // the same folder counts as writable.
        assertEquals(1, helper.checkFolder(folder));
    }

    /* A document provider whose one folder allows creating files. */
    public static class WritableFolderProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds one row with only the first requested column, so it relies on each query
            // asking for a single column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Answers a flags query with "directory supports create" and any other query with the
            // directory MIME type, which together make DocumentFile.canWrite return true.
            cursor.addRow(new Object[]{projection[0].equals(DocumentsContract.Document.COLUMN_FLAGS)
                    ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : DocumentsContract.Document.MIME_TYPE_DIR});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void removeAdsAnswersUnpaidAndTheMenuFollowsThePreferences() throws Exception {
        MainActivity main = AppHost.launch();
        AppHost.showPage(main, 1);
        AppHost.clickMenu(main, R.id.menu_removeads);
        // With the billing class unpaid, the purchase fails with a toast and PREF_IN_APP stays
        // false, so the item stays visible.
        assertEquals("The purchase did not complete.", ShadowToast.getTextOfLatestToast());
        assertFalse((Boolean) PreferencesUtils.getValueFromPreference(main, Boolean.class, "PREF_IN_APP", false));
        assertTrue(AppHost.optionsMenu(main).findItem(R.id.menu_removeads).isVisible());

        // PREF_RESTORE alone renames the item; optionsMenu builds a fresh menu, so the new title
        // shows without recreating the activity.
        PreferencesUtils.saveToPreference(main, "PREF_RESTORE", true);
        assertEquals("Restore Purchase", AppHost.optionsMenu(main).findItem(R.id.menu_removeads).getTitle().toString());

        BillingStandIn.setPaidForTest(true);
        // The paid flag is static; the finally block resets it even if the click throws, so later
        // tests start unpaid.
        try {
            AppHost.clickMenu(main, R.id.menu_removeads);
        } finally {
            BillingStandIn.setPaidForTest(false);
        }
        assertFalse(AppHost.optionsMenu(main).findItem(R.id.menu_removeads).isVisible());
    }

    @Test
    public void settingsChangesTheSortOrderThatPhotosUse() throws Exception {
        MainActivity main = AppHost.launch();
        AppHost.showPage(main, 1);
        AppHost.clickMenu(main, R.id.menu_setting);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds SettingActivity from the very intent MainActivity started, so any extras it
        // carries are kept.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        TextView sortValue = (TextView) settings.findViewById(R.id.sort_value);
        assertEquals("date, newest first", sortValue.getText().toString());
        settings.findViewById(R.id.sort_row).performClick();
        // Item 1 of the sort choices is "size, smallest first".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("size, smallest first", sortValue.getText().toString());

        // Leaving the Photos page and coming back reloads the list in the new order.
        AppHost.showPage(main, 0);
        AppHost.showPage(main, 1);
        assertEquals(List.of("small.jpg", "big.jpg"), List.of(SplashActivity.photoList.get(0).getFileName(),
                SplashActivity.photoList.get(1).getFileName()));
    }
}
