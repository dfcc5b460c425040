/*
 * Holds what a scan found about one file or folder, and implements Parcelable so that lists of it
 * can travel in a Bundle. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR is what the framework calls to rebuild each entry.
 */
package com.lanbetec.photo.hidepicture.Fragments.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One media file (or folder) found by GetFilesService. It travels in the "FilesList" result, so
 * the parcel carries every field; the date travels as its time.
 */
public class MediaFileListModel implements Parcelable {

    private String fileName;
    private String filePath;
    private String parentDirectory;
    private String parentDirectoryPath;
    private String fileSize;
    private long fileSizeLong;
    private String fileCreatedTime;
    /**
     * May be null; the parcel encodes null as the time -1.
     */
    private Date fileCreatedTimeDate;
    private String fileType;

    public MediaFileListModel() {
    }

    /**
     * Reads must match writeToParcel field for field: moving one read shifts every later value
     * into the wrong field or type.
     */
    protected MediaFileListModel(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        parentDirectory = in.readString();
        parentDirectoryPath = in.readString();
        fileSize = in.readString();
        fileSizeLong = in.readLong();
        fileCreatedTime = in.readString();
        // -1 marks a null date, so a Date whose time is exactly -1 ms would also come back as
        // null.
        long time = in.readLong();
        fileCreatedTimeDate = time == -1 ? null : new Date(time);
        fileType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(parentDirectory);
        dest.writeString(parentDirectoryPath);
        dest.writeString(fileSize);
        dest.writeLong(fileSizeLong);
        dest.writeString(fileCreatedTime);
        // getTime gives milliseconds since the epoch, and the reading side rebuilds the same
        // instant from it.
        dest.writeLong(fileCreatedTimeDate == null ? -1 : fileCreatedTimeDate.getTime());
        dest.writeString(fileType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR; getParcelableArrayList uses it to
     * rebuild the list.
     */
    public static final Creator<MediaFileListModel> CREATOR = new Creator<MediaFileListModel>() {
        @Override
        public MediaFileListModel createFromParcel(Parcel in) {
            return new MediaFileListModel(in);
        }

        @Override
        public MediaFileListModel[] newArray(int size) {
            // Gives the framework a typed array of the requested size.
            return new MediaFileListModel[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getParentDirectory() {
        return parentDirectory;
    }

    public void setParentDirectory(String parentDirectory) {
        this.parentDirectory = parentDirectory;
    }

    public String getParentDirectoryPath() {
        return parentDirectoryPath;
    }

    public void setParentDirectoryPath(String parentDirectoryPath) {
        this.parentDirectoryPath = parentDirectoryPath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSizeLong() {
        return fileSizeLong;
    }

    public void setFileSizeLong(long fileSizeLong) {
        this.fileSizeLong = fileSizeLong;
    }

    public void setFileCreatedTime(String fileCreatedTime) {
        this.fileCreatedTime = fileCreatedTime;
    }

    public Date getFileCreatedTimeDate() {
        return fileCreatedTimeDate;
    }

    public void setFileCreatedTimeDate(Date fileCreatedTimeDate) {
        this.fileCreatedTimeDate = fileCreatedTimeDate;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
