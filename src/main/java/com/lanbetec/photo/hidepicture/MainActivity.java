/*
 * Hosts GalleryMain, sends the back key to whichever listener AppController currently holds, and
 * saves the folder access the user grants in the document-tree picker.
 */
package com.lanbetec.photo.hidepicture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.lanbetec.photo.hidepicture.Fragments.GalleryMain;
import com.lanbetec.photo.hidepicture.Utils.AppController;
import com.lanbetec.photo.hidepicture.Utils.FileUtil;
import com.lanbetec.photo.hidepicture.Utils.PreferencesUtils;

public class MainActivity extends AppCompatActivity {

    /**
     * The shown tab takes the back key through AppController.
     */
    public interface ButtonBackPressListener {
        void onButtonBackPressed(int keyCode, KeyEvent event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores GalleryMain itself; replacing it again would
        // discard the restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new GalleryMain())
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ButtonBackPressListener listener = AppController.getInstance().getButtonBackPressed();
        // Returning true consumes the key, so the default back handling, which would finish the
        // activity, does not run while a listener is set; other keys, and back with no listener,
        // fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onButtonBackPressed(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* Request 3 is the document-tree picker of MainActivityHelper.guideDialogForLEXA. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            Uri treeUri = data.getData();
            // A persistable grant keeps read and write access to the tree after the app restarts;
            // the URI string is then saved under FileUtil.PREF_SAF_URI.
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            PreferencesUtils.saveToPreference(this, FileUtil.PREF_SAF_URI, treeUri.toString());
        }
    }
}
