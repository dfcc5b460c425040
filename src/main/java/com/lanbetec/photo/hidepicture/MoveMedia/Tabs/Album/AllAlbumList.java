/*
 * Asks GetFilesService for an "Album" scan through a ResultReceiver, groups the returned entries
 * by parent folder path into AlbumListModel rows, and lists each as "name (count)". albumsList is
 * rebuilt on each result in the same order as the rows, which lets onListItemClick map a row
 * position to a folder path.
 */
package com.lanbetec.photo.hidepicture.MoveMedia.Tabs.Album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbetec.photo.hidepicture.Fragments.Model.AlbumListModel;
import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.Interfaces.FragmentChange;
import com.lanbetec.photo.hidepicture.Services.GetFilesService;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The album list: one row per folder that holds media, and per empty folder, from GetFilesService
 * "Album". A tap asks the host to show that folder.
 */
public class AllAlbumList extends ListFragment {

    /**
     * Set only through newInstance, so a row tap needs the fragment to have been created that way.
     */
    private FragmentChange fragmentChangeListener;
    private ArrayList<AlbumListModel> albumsList = new ArrayList<>();

    public static AllAlbumList newInstance(FragmentChange listener) {
        AllAlbumList fragment = new AllAlbumList();
        fragment.fragmentChangeListener = listener;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = new Intent(getActivity(), GetFilesService.class);
        // A Handler made here binds to the main thread's looper, so onReceiveResult runs there and
        // may touch the list views.
        intent.putExtra("receiver", new GetFilesResultReceiver(new Handler()));
        intent.putExtra("action", "Album");
        getActivity().startService(intent);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        fragmentChangeListener.OnFragmentChange(AllAlbumMain.INNERALBUM_FRAGMENT, AllAlbumMain.INNER_FRAGMENTTAG,
                albumsList.get(position).getAlbumPath());
    }

    private class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A null activity means the fragment is detached; the result is dropped because the
            // adapter needs a context.
            if (resultCode != GetFilesService.LOADING_FILES_SUCCESSFULLY || getActivity() == null) {
                return;
            }
            // An empty folder comes as an entry whose own path is its folder's path: a row of 0.
            LinkedHashMap<String, AlbumListModel> albums = new LinkedHashMap<>();
            ArrayList<MediaFileListModel> files = resultData.getParcelableArrayList("FilesList");
            for (MediaFileListModel file : files) {
                // LinkedHashMap keeps folders in the order first seen, so the rows follow the
                // service's order.
                AlbumListModel album = albums.get(file.getParentDirectoryPath());
                if (album == null) {
                    album = new AlbumListModel(file.getParentDirectory(), file.getParentDirectoryPath());
                    albums.put(file.getParentDirectoryPath(), album);
                }
                // Example: /a/x.jpg and /a/y.jpg with parent /a, plus an entry /b whose path is
                // its parent /b, give the rows "a (2)" and "b (0)" for folder names a and b.
                if (!file.getFilePath().equals(file.getParentDirectoryPath())) {
                    album.setMediaCount(album.getMediaCount() + 1);
                }
            }
            albumsList = new ArrayList<>(albums.values());
            ArrayList<String> rows = new ArrayList<>();
            for (AlbumListModel album : albumsList) {
                rows.add(album.getAlbumName() + " (" + album.getMediaCount() + ")");
            }
            // Each result swaps in a new adapter, so the rows and albumsList stay in step.
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }
    }
}
