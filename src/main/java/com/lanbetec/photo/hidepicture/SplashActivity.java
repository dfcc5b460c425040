/*
 * Shows a full-screen splash for two seconds, then opens MainActivity and finishes. In parallel it
 * starts GetFilesService to gather all photos. Results come back through a ResultReceiver bound to
 * a Handler made in onCreate. They are sorted newest first, then sorted again by the user's chosen
 * order from SelectEffect, and stored in the static photoList for other classes to read. The timer
 * and the service run independently, so MainActivity can start before photoList is filled.
 * videoList is only created here and stays empty.
 */
package com.lanbetec.photo.hidepicture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.WindowManager;

import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.ImageViewer.SelectEffect;
import com.lanbetec.photo.hidepicture.Services.GetFilesService;
import com.lanbetec.photo.hidepicture.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SplashActivity extends Activity {
    /*Duration of wait*/
    private static int SPLASH_TIME_OUT = 2000;
    /**
     * Public and static so other screens can read the loaded media; onCreate replaces both lists
     * on every launch.
     */
    public static ArrayList<MediaFileListModel> photoList;
    public static ArrayList<MediaFileListModel> videoList;

    private Utils utils;
    private GetFilesResultReceiver resultReceiever;
    private SelectEffect selectEffect;

    @TargetApi(9)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        selectEffect = new SelectEffect(this);
        // The delayed task only queues a start of MainActivity; onCreate carries on at once, so
        // the service below starts before the timer fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
        utils = new Utils(this);
        photoList = new ArrayList<>();
        photoList.clear();
        videoList = new ArrayList<>();
        videoList.clear();

        resultReceiever = new GetFilesResultReceiver(new Handler());
        Intent intent = new Intent(this, GetFilesService.class);
        // The receiver travels as a Parcelable extra and is the service's only way to send results
        // back; the other two extras select which set it loads.
        intent.putExtra("receiver", resultReceiever);
        intent.putExtra("action", "AllImages");
        intent.putExtra("type", "photos");
        startService(intent);

    }


    /**
     * Sorts the given list in place by sort type 0–5, then refills photoList from it. Any other
     * type leaves the incoming order. For example, sizes 5, 2 and 9 with type 0 become 9, 5, 2.
     * photoList is cleared first, so the argument must be a different list from photoList, or the
     * result comes out empty.
     */
    public void sortingAlbumList(ArrayList<MediaFileListModel> album_filesList) {
        photoList.clear();
        switch (selectEffect.getSelectionSortType()) {
            case 0:
                // size, largest first
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    public int compare(MediaFileListModel f1, MediaFileListModel f2) {
                        // Equal sizes compare as 0, as the Comparator contract asks.
                        return Long.compare(f2.getFileSizeLong(), f1.getFileSizeLong());
                    }
                });
                break;
            case 1:
                // size, smallest first
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    public int compare(MediaFileListModel f1, MediaFileListModel f2) {
                        return Long.compare(f1.getFileSizeLong(), f2.getFileSizeLong());
                    }
                });
                break;


            case 2:
                // creation date, newest first
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    public int compare(MediaFileListModel f1, MediaFileListModel f2) {
                        return (f2.getFileCreatedTimeDate().compareTo(f1.getFileCreatedTimeDate()));
                    }
                });
                break;
            case 3:
                // creation date, oldest first
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    public int compare(MediaFileListModel f1, MediaFileListModel f2) {
                        return (f1.getFileCreatedTimeDate().compareTo(f2.getFileCreatedTimeDate()));
                    }
                });
                break;

            case 4:
                // parent folder name, descending
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    public int compare(MediaFileListModel f1, MediaFileListModel f2) {
                        // Lower-casing makes case irrelevant: "Camera" and "camera" tie, and under
                        // type 5 "apple" comes before "Banana".
                        return ((f2.getParentDirectory().toLowerCase()).compareTo(f1.getParentDirectory().toLowerCase()));
                    }
                });
                break;
            case 5:
                // parent folder name, ascending
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    public int compare(MediaFileListModel f1, MediaFileListModel f2) {
                        return ((f1.getParentDirectory().toLowerCase()).compareTo(f2.getParentDirectory().toLowerCase()));
                    }
                });
                break;

        }
        photoList.addAll(album_filesList);

    }

    /**
     * Class to receive results from background services
     */
    private class GetFilesResultReceiver extends ResultReceiver {
        /**
         * The Handler is created on the thread that runs onCreate, so results are delivered on
         * that thread.
         */
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {

            switch (resultCode) {


                // Only LOADING_FILES_SUCCESSFULLY carries the "FilesList" results. Other codes only
                // reach the superclass.
                case GetFilesService.LOADING_FILES_SUCCESSFULLY:
                    // A null or empty list leaves photoList cleared, so later readers see no
                    // photos rather than stale ones.
                    final ArrayList<MediaFileListModel> tempList1 = resultData.getParcelableArrayList("FilesList");
                    photoList.clear();
                    if (tempList1 != null && tempList1.size() > 0) {
                        // Collections.sort is stable, so this newest-first pass becomes the
                        // tie-breaker when sortingAlbumList then orders by size or folder. Files
                        // with equal keys stay newest first.
                        Collections.sort(tempList1, new Comparator<MediaFileListModel>() {
                            public int compare(MediaFileListModel f1, MediaFileListModel f2) {
                                return ((f2.getFileCreatedTimeDate()).compareTo(f1.getFileCreatedTimeDate()));
                            }
                        });
                        // sortingAlbumList clears photoList again before re-adding, so photoList
                        // ends with one copy of the list in the chosen order.
                        photoList.addAll(tempList1);
                        sortingAlbumList(tempList1);
                    }

                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }
}
