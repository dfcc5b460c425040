/*
 * Creates a directory on a new thread and reports exactly one outcome to the callback: the file
 * already exists, SAF access is needed, or mkdirs ran, along with its result.
 */
package com.lanbetec.photo.hidepicture.Utils.FileOperation;

import android.content.Context;

import com.lanbetec.photo.hidepicture.Utils.FileUtil;

import java.io.File;

/**
 * File operations that run on a worker thread and report through an ErrorCallBack.
 */
public class Operations {

    public interface ErrorCallBack {
        void exists(File file);

        void launchSAF(File file);

        void launchSAF(File file, File file1);

        void done(File hFile, boolean b);
    }

    public static void mkdir(final File file, final Context context, final boolean rootMode, final ErrorCallBack errorCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Callbacks run on this worker thread, not on the UI thread.
                if (file.exists()) {
                    errorCallBack.exists(file);
                } else if (FileUtil.isOnExtSdCard(file, context)
                        && !FileUtil.isWritableNormalOrSaf(file.getParentFile(), context)) {
                    // Reached when the directory would be on the external SD card and its parent
                    // is writable neither directly nor through SAF.
                    errorCallBack.launchSAF(file);
                } else {
                    errorCallBack.done(file, file.mkdirs());
                }
            }
        }).start();
    }
}
