/*
 * Shows one folder's media in a grid and takes the back key while it is shown. onCreateView builds
 * a FilesGridAdapter over filesList with no tab, registers with AppController and starts the scan.
 * The receiver later refills filesList in place, hides the loader, shows the empty layout if
 * nothing came back, and redraws. Without a tab, the adapter offers no selection mode.
 */
package com.lanbetec.photo.hidepicture.MoveMedia.Tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbetec.photo.hidepicture.Fragments.FilesGridAdapter;
import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.Interfaces.FragmentChange;
import com.lanbetec.photo.hidepicture.MainActivity;
import com.lanbetec.photo.hidepicture.MoveMedia.Tabs.Album.AllAlbumMain;
import com.lanbetec.photo.hidepicture.R;
import com.lanbetec.photo.hidepicture.Services.GetFilesService;
import com.lanbetec.photo.hidepicture.Utils.AppController;
import com.lanbetec.photo.hidepicture.Utils.Utils;

import java.util.ArrayList;

/**
 * One album's media, from GetFilesService "Camera" with the folder as "albumDirPath". Back returns
 * to the album list.
 */
public class AllImagesTab extends Fragment implements MainActivity.ButtonBackPressListener {

    /**
     * Set only through newInstance; the back handler calls it, so the fragment must be created
     * that way.
     */
    private FragmentChange fragmentChangeListener;
    /**
     * The adapter holds this same list, so results must refill it in place rather than assign a
     * new list.
     */
    private ArrayList<MediaFileListModel> filesList = new ArrayList<>();
    private FilesGridAdapter imagesListAdapter;
    private View noMediaLayout;
    private View images_loader;

    public static AllImagesTab newInstance(String path, FragmentChange listener, String navigationTab) {
        AllImagesTab fragment = new AllImagesTab();
        fragment.fragmentChangeListener = listener;
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("navigationTab", navigationTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_tab, container, false);
        noMediaLayout = view.findViewById(R.id.noMediaLayout);
        images_loader = view.findViewById(R.id.images_loader);
        RecyclerView recyclerView = view.findViewById(R.id.Image_recyclerview);
        imagesListAdapter = new FilesGridAdapter(null, getActivity(), filesList);
        recyclerView.setAdapter(imagesListAdapter);
        // Six columns on tablets, four otherwise.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), new Utils(getActivity()).isTablet() ? 6 : 4));
        // AppController keeps only the last registered listener, so this tab now receives back.
        AppController.getInstance().setButtonBackPressed(this);

        Intent intent = new Intent(getActivity(), GetFilesService.class);
        intent.putExtra("receiver", new GetFilesResultReceiver(new Handler()));
        intent.putExtra("action", "Camera");
        // The folder to scan comes from the path argument given to newInstance.
        intent.putExtra("albumDirPath", getArguments().getString("path"));
        getActivity().startService(intent);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only if this tab is still the registered one; another tab may have registered
        // after it and must keep its back handling.
        if (AppController.getInstance().getButtonBackPressed() == this) {
            AppController.getInstance().setButtonBackPressed(null);
        }
    }

    @Override
    public void onButtonBackPressed(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Asks the host for the album list; that page needs no path, so an empty one is
            // passed.
            fragmentChangeListener.OnFragmentChange(AllAlbumMain.ALBUMFRAGMENT, AllAlbumMain.ALBUM_FRAGMENTTAG, "");
        }
    }

    private class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Other result codes are ignored, so the loader stays visible.
            if (resultCode != GetFilesService.LOADING_FILES_SUCCESSFULLY) {
                return;
            }
            ArrayList<MediaFileListModel> tempList = resultData.getParcelableArrayList("FilesList");
            // Cleared first so that a repeated result replaces the grid instead of appending to
            // it.
            filesList.clear();
            filesList.addAll(tempList);
            images_loader.setVisibility(View.GONE);
            // The empty layout shows only when the scan returned no entries.
            noMediaLayout.setVisibility(filesList.isEmpty() ? View.VISIBLE : View.GONE);
            imagesListAdapter.addAll();
        }
    }
}
