/*
 * Hosts the album tab as a container for one child fragment. loadFragments swaps R.id.frame_ly
 * between an album list and an images view of one album path. This fragment passes itself as the
 * FragmentChange listener, so those children can ask for a swap through OnFragmentChange.
 * navCurrentIndex is set while the child is built, which lets setUserVisibleHint go back to the
 * list each time the tab is shown again. The options menu adds a dialog that creates an album
 * folder.
 */
package com.lanbetec.photo.hidepicture.MoveMedia.Tabs.Album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanbetec.photo.hidepicture.Advertize.InnerPurchase;
import com.lanbetec.photo.hidepicture.Interfaces.FragmentChange;
import com.lanbetec.photo.hidepicture.MainActivityHelper;
import com.lanbetec.photo.hidepicture.MoveMedia.Tabs.AllImagesTab;
import com.lanbetec.photo.hidepicture.R;
import com.lanbetec.photo.hidepicture.Utils.Utils;

import java.io.File;

public class AllAlbumMain extends Fragment implements FragmentChange {

    public Dialog create_album;
    public static final String ALBUM_FRAGMENTTAG = "album_fragment";
    public static final String INNER_FRAGMENTTAG = "inneralbum_fragment";
    public static final int ALBUMFRAGMENT = 0;
    public static final int INNERALBUM_FRAGMENT = 1;
    /**
     * Holds this fragment so the anonymous dialog listener can pass it to mkDir, because inside
     * that listener "this" is the listener itself.
     */
    private AllAlbumMain albumMain;
    /**
     * Set only in getFragments, to the index of the child that was last built; 0 until then, so
     * the first visibility change never triggers a reload.
     */
    private int navCurrentIndex = 0;
    private FragmentChange fragmentChangeListener;
    /**
     * Assigned only in onCreateView; until then setUserVisibleHint skips the broadcast because
     * this is null.
     */
    private FragmentActivity mContext;
    private Utils utils;
    private MainActivityHelper mainActivityHelper;
    private InnerPurchase innerPurchase;
    private MenuItem menu_removeads;

    public static AllAlbumMain newInstance() {
        AllAlbumMain fragment = new AllAlbumMain();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Returning to the tab while an album's images are open swaps back to the album list, so
        // the tab always reopens at the list.
        if (isVisibleToUser) {
            if (navCurrentIndex == INNERALBUM_FRAGMENT)
                loadFragments(ALBUMFRAGMENT, ALBUM_FRAGMENTTAG, "");
        }
        // Sent on every visibility change, both shown and hidden, with "from" set to "Album" so
        // receivers can tell which tab raised it.
        if (mContext != null) {
            Intent i = new Intent("tabChnageBroadcast");
            i.putExtra("from", "Album");
            mContext.sendBroadcast(i);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album_main, container, false);
        albumMain = this;
        fragmentChangeListener = AllAlbumMain.this;
        mContext = getActivity();
        mainActivityHelper = new MainActivityHelper(mContext);
        utils = new Utils(mContext);


        // The album list is the first child shown; getFragments also resets navCurrentIndex to
        // ALBUMFRAGMENT here.
        loadFragments(ALBUMFRAGMENT, ALBUM_FRAGMENTTAG, "");

        innerPurchase = new InnerPurchase(mContext);
        // Needed so the framework calls onCreateOptionsMenu for this fragment at all.
        setHasOptionsMenu(true);

        return v;
    }

    /**
     * Create album: the name goes to MainActivityHelper.mkDir as a folder at the storage root.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the album_menu items remain.
        menu.clear();
        inflater.inflate(R.menu.album_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.menu_create_album).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A fresh EditText is built on each click; its text is read only when Create is
                // pressed, and the new folder sits directly under the internal storage path.
                final EditText albumName = new EditText(mContext);
                create_album = new AlertDialog.Builder(mContext)
                        .setTitle("Create album")
                        .setView(albumName)
                        .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mainActivityHelper.mkDir(new File(utils.StoragePath("InternalStorage"),
                                        albumName.getText().toString()), albumMain);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                // Returning false leaves the click unconsumed, so the menu item can still reach
                // onOptionsItemSelected handlers after the dialog opens.
                return false;
            }
        });
    }

    /**
     * Replaces whatever child is in frame_ly under the given tag; commitAllowingStateLoss lets
     * this run after the state is saved without throwing, at the cost of the change being lost if
     * the state is restored.
     */
    public void loadFragments(int navIndex, String TAG, String path) {
        Fragment fragment = getFragments(navIndex, path);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_ly, fragment, TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Maps an index to a new child and records it in navCurrentIndex; any value other than
     * ALBUMFRAGMENT, including unknown ones, opens the images view for path with the "Album"
     * source.
     */
    private Fragment getFragments(int navItemIndex, String path) {

        switch (navItemIndex) {
            case ALBUMFRAGMENT:
                navCurrentIndex = ALBUMFRAGMENT;
                return AllAlbumList.newInstance(fragmentChangeListener);

            case INNERALBUM_FRAGMENT:
                navCurrentIndex = INNERALBUM_FRAGMENT;
                return AllImagesTab.newInstance(path, fragmentChangeListener, "Album");
            default:
                navCurrentIndex = INNERALBUM_FRAGMENT;
                return AllImagesTab.newInstance(path, fragmentChangeListener, "Album");
        }
    }


    /**
     * Entry point the children use, through the listener passed to them, to switch the visible
     * child.
     */
    @Override
    public void OnFragmentChange(int Index, String Tag, String Path) {
        loadFragments(Index, Tag, Path);
    }
}
