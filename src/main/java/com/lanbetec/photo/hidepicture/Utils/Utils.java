/*
 * Small helpers bound to one Context: storage roots, string lookup, the tablet check and sharing
 * files. The removable-card root found here is what FileUtil.isOnExtSdCard compares paths against.
 */
package com.lanbetec.photo.hidepicture.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;

import java.io.File;
import java.util.ArrayList;

public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * "InternalStorage" is the shared storage root; "ExternalStorage" is the removable card's root,
     * cut from its app folder before /Android/data, or "" when there is no card.
     */
    public String StoragePath(String StorageType) {
        if (StorageType.equals("InternalStorage")) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // The second entry of getExternalFilesDirs, when present, is the app folder on the
        // removable card; it is null while that storage is unavailable.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        if (dirs.length > 1 && dirs[1] != null) {
            String path = dirs[1].getAbsolutePath();
            int end = path.indexOf("/Android/data");
            // For example "/storage/card/Android/data/x/files" becomes "/storage/card"; a path
            // without "/Android/data" after its first character is returned whole.
            return end > 0 ? path.substring(0, end) : path;
        }
        return "";
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public boolean isTablet() {
        // True for both the large and the xlarge screen-size buckets, since the masked size value
        // is compared with >=.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /* Sends all the given files in one ACTION_SEND_MULTIPLE intent, through a chooser. */
    public void shareFiles(ArrayList<MediaFileListModel> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaFileListModel file : files) {
            uris.add(Uri.fromFile(new File(file.getFilePath())));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
