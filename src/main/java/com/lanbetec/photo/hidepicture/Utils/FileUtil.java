package com.lanbetec.photo.hidepicture.Utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.IOException;

/**
 * Write checks for the shared storage and the removable card.
 */
public class FileUtil {

    /**
     * Preference key under which the granted document-tree URI is kept as a string. The test reads
     * it back after the picker result.
     */
    public static final String PREF_SAF_URI = "PREF_SAF_URI";

    /**
     * True only for the card root itself or a path under it. The "/" suffix keeps a sibling such
     * as "<root>2" from matching.
     */
    public static boolean isOnExtSdCard(File file, Context context) {
        String cardRoot = new Utils(context).StoragePath("ExternalStorage");
        // With no card the root is "". Without this check the prefix would be "/", which every
        // absolute path starts with.
        if (cardRoot.equals("")) {
            return false;
        }
        String path = file.getAbsolutePath();
        return path.equals(cardRoot) || path.startsWith(cardRoot + "/");
    }

    /* Creates the file and deletes it again; true when both could be done. */
    public static boolean isWritable(File file) {
        try {
            // createNewFile gives false when the file already exists; canWrite then decides. An
            // IOException, such as a missing parent folder, gives false.
            boolean created = file.createNewFile();
            if (created) {
                file.delete();
            }
            return created || file.canWrite();
        } catch (IOException e) {
            return false;
        }
    }

    /* Writable directly, or through the document-tree grant that MainActivity kept. */
    public static boolean isWritableNormalOrSaf(File folder, Context context) {
        // An existing DummyFile that cannot be written makes this direct probe fail, so the stored
        // grant decides.
        if (isWritable(new File(folder, "DummyFile"))) {
            return true;
        }
        String treeUri = (String) PreferencesUtils.getValueFromPreference(context, String.class, PREF_SAF_URI, null);
        if (treeUri == null) {
            return false;
        }
        // A null tree from fromTreeUri counts as not writable.
        DocumentFile tree = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        return tree != null && tree.canWrite();
    }
}
