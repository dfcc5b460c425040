/*
 * Scans storage on the IntentService worker thread and reports media files to the caller's
 * ResultReceiver. onHandleIntent sends LOADING_FILES, rebuilds FilesList for the requested action
 * by calling loadMediaFiles on one or more root folders, then sends LOADING_FILES_SUCCESSFULLY
 * with the list under "FilesList". getAllFile walks each tree depth-first, isValidFile filters by
 * extension for the media type, and FileDetails or FolderDetails turn each match into a
 * MediaFileListModel. FilesList and emptyAlbum are fields that these calls share, so both must be
 * set before a scan starts.
 */
package com.lanbetec.photo.hidepicture.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ResultReceiver;

import com.lanbetec.photo.hidepicture.Fragments.Model.AlbumListModel;
import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.Fragments.Tabs.LockUnlockFiles;
import com.lanbetec.photo.hidepicture.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class GetFilesService extends IntentService {

    public static final int LOADING_FILES = 10;
    public static final int LOADING_FILES_SUCCESSFULLY = 11;


    private CountDownTimer countDown;
    private Utils utils;
    private String action = "";
    private String InternalStoragePath = "";
    private String ExternalStoragePath = "";
    /**
     * When true, getAllFile also adds an entry for each folder that has no children at all.
     */
    private boolean emptyAlbum;

    private ArrayList<MediaFileListModel> FilesList;
    private ArrayList<AlbumListModel> AlbumsList;


    public GetFilesService() {
        super("GetFilesService");
    }

    public GetFilesService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The intent must carry a ResultReceiver under "receiver"; both progress and result
        // messages go through it.
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        receiver.send(LOADING_FILES, Bundle.EMPTY);
        utils = new Utils(this);

        // Any exception thrown while scanning is caught below, and the result is still sent with
        // whatever FilesList holds at that point.
        try {
            action = intent.getStringExtra("action");
            try {
                // If resolving a root fails, that root keeps its previous value and the scan
                // carries on with the other root.
                InternalStoragePath = utils.StoragePath("InternalStorage");
                ExternalStoragePath = utils.StoragePath("ExternalStorage");
            } catch (Exception e) {
            }
            if (action.equalsIgnoreCase("AllImages")) {
                emptyAlbum = false;
                FilesList = new ArrayList<MediaFileListModel>();
                FilesList.clear();

                String type = intent.getStringExtra("type");

                // For "photos" and "videos" both storage roots are scanned with the type as the
                // filter; any other type scans SDCARD_PATH and accepts both kinds of media.
                if (type.equals("photos")) {
                    loadMediaFiles(InternalStoragePath, type);
                    loadMediaFiles(ExternalStoragePath, type);
                } else if (type.equals("videos")) {
                    loadMediaFiles(InternalStoragePath, type);
                    loadMediaFiles(ExternalStoragePath, type);
                } else {
                    loadMediaFiles(LockUnlockFiles.SDCARD_PATH, "both");
                }
            }
            if (action.equalsIgnoreCase("Camera")) {
                FilesList = new ArrayList<MediaFileListModel>();
                FilesList.clear();
                // An empty value scans DCIM under both roots; otherwise the given folder is
                // scanned with its own path as the media type, which isValidFile treats like the
                // combined photo and video filter.
                String type = intent.getStringExtra("albumDirPath");
                if (type.equals("")) {
                    loadMediaFiles(InternalStoragePath + "/DCIM", type);
                    loadMediaFiles(ExternalStoragePath + "/DCIM", type);
                } else {
                    loadMediaFiles(type, type);
                }
            }
            // "Album" and "AllAlbum" run the same scan of both roots with the combined filter;
            // they differ only in emptyAlbum, so only "Album" also lists empty folders.
            if (action.equalsIgnoreCase("Album")) {
                emptyAlbum = true;
                FilesList = new ArrayList<MediaFileListModel>();
                FilesList.clear();
                AlbumsList = new ArrayList<AlbumListModel>();
                AlbumsList.clear();
                loadMediaFiles(InternalStoragePath, "");
                loadMediaFiles(ExternalStoragePath, "");
            }
            if (action.equalsIgnoreCase("AllAlbum")) {
                emptyAlbum = false;
                FilesList = new ArrayList<MediaFileListModel>();
                FilesList.clear();
                AlbumsList = new ArrayList<AlbumListModel>();
                AlbumsList.clear();
                loadMediaFiles(InternalStoragePath, "");
                loadMediaFiles(ExternalStoragePath, "");
            }

        } catch (final Exception e) {

        }
        // If the action matched none of the four names, FilesList was not rebuilt and its earlier
        // value from this instance, or null, is what gets sent.
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("FilesList", FilesList);
        receiver.send(LOADING_FILES_SUCCESSFULLY, bundle);

    }

    private void loadMediaFiles(String FilePath, String mediaType) {
        getAllFile(new File(FilePath), mediaType);
    }

    /**
     * Recursion depth follows folder depth. listFiles returns null for a path that is not a
     * readable directory, so such a path adds nothing.
     */
    public void getAllFile(File parentDir, String mediaType) {
        File[] files = parentDir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Folders whose names start with '.', and those named Android or intermediates
                    // in any letter case, are skipped together with everything below them.
                    if (files[i].getName().charAt(0) != '.' && !files[i].getName().equalsIgnoreCase("Android") && !files[i].getName().equalsIgnoreCase("intermediates")) {
                        getAllFile(files[i], mediaType);
                    }
                } else {
                    if (isValidFile(files[i], mediaType)) {
                        FilesList.add(FileDetails(files[i]));
                    }
                }
            }
        } else if (files != null && emptyAlbum) {
            // An empty folder is listed too, so that a new album shows in the album list.
            FilesList.add(FolderDetails(parentDir));
        }
    }

    private boolean isValidFile(File file, String MediaType) {
        String ext = file.getName();
        boolean isFile = false;
        // The extension is the text after the last '.', compared case-insensitively; for
        // "IMG.1.JPG" that is "JPG", which passes. A name with no dot is compared whole, e.g.
        // "README", and fails.
        ext = ext.substring(ext.lastIndexOf(".") + 1);
        if (MediaType.equalsIgnoreCase("photos")) {
            if (ext.equalsIgnoreCase("png") ||
                    ext.equalsIgnoreCase("jpg") ||
                    ext.equalsIgnoreCase("jpeg") ||
                    ext.equalsIgnoreCase("gif") ||
                    ext.equalsIgnoreCase("tiff")) {
                isFile = true;
            }
        } else if (MediaType.equalsIgnoreCase("Videos")) {
            if (ext.equalsIgnoreCase("m4v") ||
                    ext.equalsIgnoreCase("wmv") ||
                    ext.equalsIgnoreCase("3gp") ||
                    ext.equalsIgnoreCase("mp4") ||
                    ext.equalsIgnoreCase("mkv") ||
                    ext.equalsIgnoreCase("flv") ||
                    ext.equalsIgnoreCase("avi")) {
                isFile = true;
            }
        } else {
            if (ext.equalsIgnoreCase("png") ||
                    ext.equalsIgnoreCase("jpg") ||
                    ext.equalsIgnoreCase("jpeg") ||
                    ext.equalsIgnoreCase("gif") ||
                    ext.equalsIgnoreCase("tiff") ||
                    ext.equalsIgnoreCase("m4v") ||
                    ext.equalsIgnoreCase("wmv") ||
                    ext.equalsIgnoreCase("3gp") ||
                    ext.equalsIgnoreCase("mp4") ||
                    ext.equalsIgnoreCase("mkv") ||
                    ext.equalsIgnoreCase("flv") ||
                    ext.equalsIgnoreCase("avi")) {
                isFile = true;
            }
        }
        return isFile;
    }



    /**
     * Describes an empty folder as an entry that is its own parent, so it can stand for an album
     * that has no media yet.
     */
    private MediaFileListModel FolderDetails(File listFile) {
        MediaFileListModel ff = new MediaFileListModel();
        ff.setFileName(listFile.getName());
        ff.setFilePath(listFile.getAbsolutePath());
        ff.setParentDirectory(listFile.getName());
        ff.setParentDirectoryPath(listFile.getPath());
        try {
            // Sizes are shown in whole units, rounded down by integer division: 5,000,000 bytes
            // gives 4882 KB, which is at least 1024, so it becomes 4 MB.
            long FileSize = listFile.length() / 1024;
            if (FileSize >= 1024) {
                FileSize = (FileSize / 1024);
                ff.setFileSize(FileSize + " MB");
            } else {
                ff.setFileSize(FileSize + " KB");
            }
            Date lastModDate = new Date(listFile.lastModified());
            ff.setFileCreatedTime(lastModDate.toString());
            ff.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            ff.setFileSize("unknown");
        }
        // The type is the text after the last '.' in the full path string, worked out the same way
        // as in isValidFile.
        String ext = listFile.toString();
        ext = ext.substring(ext.lastIndexOf(".") + 1);
        ff.setFileType(ext);
        return ff;
    }

    private MediaFileListModel FileDetails(File listFile) {
        MediaFileListModel ff = new MediaFileListModel();
        ff.setFileName(listFile.getName());
        ff.setFilePath(listFile.getAbsolutePath());
        // The parent folder's name and path are what group a file into an album.
        File Folder = new File(listFile.getParent());
        ff.setParentDirectory(Folder.getName());
        ff.setParentDirectoryPath(Folder.getPath());
        try {
            long FileSizeL = listFile.length();
            // The exact byte count is kept here, alongside the rounded display text set below.
            ff.setFileSizeLong(FileSizeL);
            long FileSize = FileSizeL / 1024;
            if (FileSize >= 1024) {
                FileSize = (FileSize / 1024);
                ff.setFileSize(FileSize + " MB");
            } else {
                ff.setFileSize(FileSize + " KB");
            }
            Date lastModDate = new Date(listFile.lastModified());
            ff.setFileCreatedTime(lastModDate.toString());
            ff.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            ff.setFileSize("unknown");
        }
        String ext = listFile.toString();
        ext = ext.substring(ext.lastIndexOf(".") + 1);
        ff.setFileType(ext);
        return ff;
    }
}
