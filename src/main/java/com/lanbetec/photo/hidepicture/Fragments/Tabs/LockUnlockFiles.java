package com.lanbetec.photo.hidepicture.Fragments.Tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.Utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Moves files into the vault and back. The vault is a hidden folder at the storage root, so the
 * photo and video scans skip it; a file keeps its path below its storage root inside it.
 */
public class LockUnlockFiles {

    /**
     * No trailing slash: the relative path appended below already starts with "/".
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.HidePicture";
    private Context context;
    private Utils utils;

    public LockUnlockFiles(Context context) {
        this.context = context;
        utils = new Utils(context);
    }

    /* "Lock" moves each file into the vault, "Unlock" back below the internal storage root. */
    public void LockUnlockFiles(ArrayList<MediaFileListModel> SelectedItems, String type) {
        String internalRoot = utils.StoragePath("InternalStorage");
        String externalRoot = utils.StoragePath("ExternalStorage");
        for (MediaFileListModel item : SelectedItems) {
            String path = item.getFilePath();
            File target;
            if (type.equals("Lock")) {
                // The external root is used only when the path lies below it. The added "/" stops
                // a sibling such as root + "1" from matching. An empty external root means there
                // is none.
                String root = !externalRoot.equals("") && path.startsWith(externalRoot + "/") ? externalRoot : internalRoot;
                // For example, root /r and file /r/DCIM/a.jpg give SDCARD_PATH + "/DCIM/a.jpg".
                target = new File(SDCARD_PATH + path.substring(root.length()));
            } else {
                // The path is taken to be inside the vault. The file always goes back below the
                // internal root, even when it was locked from the external root.
                target = new File(internalRoot + path.substring(SDCARD_PATH.length()));
            }
            moveFile(new File(path), target);
        }
        // Same broadcast DeleteService sends when it ends, so the same receivers hear about moves.
        Intent intent = new Intent("DeleteCompleted");
        intent.putExtra("completed", true);
        context.sendBroadcast(intent);
    }

    private void moveFile(File source, File target) {
        // Creates the target's folders, since renameTo does not create them.
        target.getParentFile().mkdirs();
        // renameTo works only within one file system; across storages the file is copied instead.
        if (source.renameTo(target)) {
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // If the copy fails, the partial target is removed and the source stays.
            target.delete();
            return;
        }
        // The source is removed only after a complete copy.
        source.delete();
    }
}
