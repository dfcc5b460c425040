package com.lanbetec.photo.hidepicture.Fragments.Model;

/**
 * One album row: a folder's name and path, and how many media files it holds.
 */
public class AlbumListModel {

    private String albumName;
    private String albumPath;
    /**
     * Starts at 0. AllAlbumList adds one per file and none for an empty folder's own entry.
     */
    private int mediaCount;

    public AlbumListModel(String albumName, String albumPath) {
        this.albumName = albumName;
        this.albumPath = albumPath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }
}
