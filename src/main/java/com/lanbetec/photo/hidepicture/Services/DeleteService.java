package com.lanbetec.photo.hidepicture.Services;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the files in "FILE_PATHS", and tells the open page through "DeleteCompleted" broadcasts
 * when it starts and when it is done.
 */
public class DeleteService extends IntentService {

    public DeleteService() {
        super("DeleteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on a worker thread, one intent at a time.
        ArrayList<String> paths = intent.getStringArrayListExtra("FILE_PATHS");
        Intent started = new Intent("DeleteCompleted");
        started.putExtra("started", true);
        sendBroadcast(started);
        // A failed delete does not stop the loop; the completed broadcast is sent either way.
        for (String path : paths) {
            new File(path).delete();
        }
        Intent completed = new Intent("DeleteCompleted");
        completed.putExtra("completed", true);
        sendBroadcast(completed);
    }
}
