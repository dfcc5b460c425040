/*
 * Shows a grid of media files of one type, taken from the "path" argument, and lets the user sort,
 * share, lock or unlock, and delete them. Loading goes through GetFilesService, which posts its
 * results to GetFilesResultReceiver. The receiver sorts newest first, applies the user's chosen
 * order and refreshes FilesGridAdapter, which shares filesList with this fragment. For the
 * "photos" type, SplashActivity.photoList is copied in first so the grid can show before the
 * service answers, and it is refilled after each sort. Deletion runs in DeleteService, and a
 * "DeleteCompleted" broadcast then triggers a reload. The broadcast receivers are registered in
 * onResume and unregistered in onPause, so those two calls must stay paired.
 */
package com.lanbetec.photo.hidepicture.Fragments.Tabs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.photo.hidepicture.Advertize.InnerPurchase;
import com.lanbetec.photo.hidepicture.Advertize.LoadAds;
import com.lanbetec.photo.hidepicture.Fragments.FilesGridAdapter;
import com.lanbetec.photo.hidepicture.Fragments.GalleryMain;
import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.ImageViewer.SelectEffect;
import com.lanbetec.photo.hidepicture.Interfaces.FragmentChange;
import com.lanbetec.photo.hidepicture.MainActivity;
import com.lanbetec.photo.hidepicture.MainActivityHelper;
import com.lanbetec.photo.hidepicture.MoveMedia.Tabs.Album.AllAlbumMain;
import com.lanbetec.photo.hidepicture.R;
import com.lanbetec.photo.hidepicture.Services.DeleteService;
import com.lanbetec.photo.hidepicture.Services.GetFilesService;
import com.lanbetec.photo.hidepicture.SettingActivitys.SettingActivity;
import com.lanbetec.photo.hidepicture.SplashActivity;
import com.lanbetec.photo.hidepicture.Utils.AppController;
import com.lanbetec.photo.hidepicture.Utils.ConnectionDetector;
import com.lanbetec.photo.hidepicture.Utils.PreferencesUtils;
import com.lanbetec.photo.hidepicture.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings("ALL")
public class PhotosTab extends Fragment implements MainActivity.ButtonBackPressListener {

    /**
     * Static, so the most recent call to either newInstance overload sets it for every instance of
     * this class.
     */
    private static String FromNavigate = "";
    /**
     * Static, and set only by the three-argument newInstance, so the one-argument overload leaves
     * whatever listener an earlier call stored; back handling uses it to return to the album
     * fragment.
     */
    private static FragmentChange fragmentChangeListener;
    private MenuItem menu_removeads;
    private FrameLayout frameLayout;
    /**
     * Set to this in onCreateView before initView runs, because initView passes it to the adapter.
     */
    private PhotosTab photosTab;
    private boolean isTablet;
    private LinearLayout noMediaLayout;
    private ProgressBar images_loader;
    public MainActivity mainActivity;
    private Context mContext;
    private Utils utils;
    private SelectEffect selectEffect;
    private MainActivityHelper mainActivityHelper;
    private RecyclerView Image_recyclerview;
    private LoadAds loadAds;
    private ConnectionDetector connectionDetector;
    public ActionMode mActionMode;
    private FilesGridAdapter imagesListAdapter;
    private View actionModeView;
    private InnerPurchase innerPurchase;
    /**
     * Backing list handed to FilesGridAdapter in initView. It is cleared and refilled in place
     * rather than replaced, and each refill is followed by imagesListAdapter.addAll().
     */
    private ArrayList<MediaFileListModel> filesList;
    private ArrayList<MediaFileListModel> tempVideoList;
    private ArrayList<MediaFileListModel> tempPhotoList;
    //result reciever
    private GetFilesResultReceiver resultReceiever;
    /**
     * Two-step back handling: it is true after each onCreateView, and a back press with no
     * selection and an empty Type shows a toast and sets it false. The next back press then
     * finishes the activity.
     */
    private boolean mUseBackKey;
    /**
     * Holds the "path" argument and is sent as the "type" extra on every load request; an empty
     * value also decides that back quits rather than returning to the album fragment.
     */
    private String Type = "";
    /**
     * Ends any open selection mode when a "tabChnageBroadcast" arrives; it is registered only
     * between onResume and onPause.
     */
    BroadcastReceiver TabChangeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
    };
    /**
     * Contextual-mode callback whose live mode is kept in the public mActionMode; the adapter
     * receives this fragment, so the mode can be started from there.
     */
    public ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        private void hideOption(int id, Menu menu) {
            MenuItem item = menu.findItem(id);
            item.setVisible(false);
        }

        private void showOption(int id, Menu menu) {
            MenuItem item = menu.findItem(id);
            item.setVisible(true);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();

            // The custom view is kept in actionModeView so that onPrepareActionMode can write the
            // selection count into it; onCreateActionMode must therefore run first.
            actionModeView = getActivity().getLayoutInflater().inflate(R.layout.actionmode, null);
            mode.setCustomView(actionModeView);

            inflater.inflate(R.menu.contextual, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // The count appears both in the custom view and as the title, so three checked items
            // show "3" in both places.
            ArrayList<Integer> positions = imagesListAdapter.getCheckedItemPositions();
            TextView itemCount = actionModeView.findViewById(R.id.item_count);
            itemCount.setText("" + positions.size());
            itemCount.setOnClickListener(null);
            mode.setTitle("" + positions.size());

            // Chooses lock when GalleryMain.FromNavigate is "photos" or "videos", and unlock
            // otherwise. This only ever shows items, so anything already visible from
            // R.menu.contextual stays visible.
            if (GalleryMain.FromNavigate.equals("photos") || GalleryMain.FromNavigate.equals("videos")) {
                showOption(R.id.menu_lock, menu);
            } else {
                showOption(R.id.menu_unlock, menu);
            }
            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Stays false for any item id not listed, so unhandled items report that they were not
            // consumed.
            boolean isActionPerform = false;
            switch (item.getItemId()) {
                case R.id.menu_share:
                    ArrayList<MediaFileListModel> shareFiles = imagesListAdapter.getSelectedItems();
                    utils.shareFiles(shareFiles);
                    isActionPerform = true;
                    break;
                case R.id.menu_lock:
                    imagesListAdapter.LockUnlockFiles("Lock");
                    isActionPerform = true;
                    break;
                case R.id.menu_unlock:
                    imagesListAdapter.LockUnlockFiles("Unlock");
                    isActionPerform = true;
                    break;
                case R.id.menu_delete:
                    // Collects only the paths of the selected items; DeleteFile checks permission
                    // against the parent folder of the first path alone.
                    ArrayList<MediaFileListModel> deleteFiles = imagesListAdapter.getSelectedItems();
                    final ArrayList<String> strDelete = new ArrayList<>();
                    strDelete.clear();
                    for (MediaFileListModel mediaFileListModel : deleteFiles) {
                        strDelete.add(mediaFileListModel.getFilePath());
                    }
                    DeleteFile(strDelete);
                    isActionPerform = true;
                    break;
                default:
                    break;
            }
            return isActionPerform;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared so that the null checks elsewhere do not try to finish a mode that has
            // ended, then the adapter leaves multi-select and unchecks everything.
            mActionMode = null;
            imagesListAdapter.multi_select_flag = false;
            imagesListAdapter.toggleChecked(false);
        }
    };
    /**
     * Handles two broadcast flags. "started" shows a non-cancelable, indeterminate progress
     * dialog, and "completed" requests a fresh file list and dismisses it. pr_dialog lives in this
     * receiver so that it survives between the two broadcasts, and an intent carrying both flags
     * shows the dialog and then dismisses it.
     */
    private BroadcastReceiver DeleteCompletedBroadcast = new BroadcastReceiver() {

        public ProgressDialog pr_dialog;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                if (intent.getBooleanExtra("started", false)) {
                    try {
                        // If showing the dialog throws, the exception is swallowed and pr_dialog
                        // keeps its previous value.
                        pr_dialog = ProgressDialog.show(context, "Deleting", "Deleting files...", true, false);
                    } catch (Exception e) {
                    }
                }
                if (intent.getBooleanExtra("completed", false)) {
                    try {
                        // Sends the same extras as the loads in setUserVisibleHint and onResume,
                        // so the result reaches GetFilesResultReceiver the same way.
                        Intent startIntent = new Intent(getActivity(), GetFilesService.class);
                        startIntent.putExtra("receiver", resultReceiever);
                        startIntent.putExtra("action", "AllImages");
                        startIntent.putExtra("type", Type);
                        getContext().startService(startIntent);
                        imagesListAdapter.toggleChecked(false);
                    } catch (Exception e) {
                    }
                    if (pr_dialog != null) {
                        pr_dialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Stores the navigation tab and listener in static fields, and passes only the path through
     * the arguments Bundle, which onCreate reads back into Type.
     */
    public static PhotosTab newInstance(String path, FragmentChange listener, String navigationTab) {
        FromNavigate = navigationTab;
        fragmentChangeListener = listener;
        PhotosTab fragmentFirst = new PhotosTab();

        Bundle args = new Bundle();
        args.putString("path", path);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Writes the path itself into FromNavigate and leaves fragmentChangeListener untouched.
     */
    public static PhotosTab newInstance(String path) {
        FromNavigate = path;
        PhotosTab fragmentFirst = new PhotosTab();

        Bundle args = new Bundle();
        args.putString("path", path);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments Type stays "", which onButtonBackPressed treats as the top-level
            // case.
            Type = getArguments().getString("path");
        }
    }

    /**
     * Asks for confirmation before deleting. Cancel only closes the dialog, and the dialog cannot
     * be dismissed any other way because it is not cancelable.
     */
    private void DeleteFile(final ArrayList<String> stringArrayList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure you want to delete this file? This cannot be undone.");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (stringArrayList.size() > 0) {
                            File file = new File(stringArrayList.get(0));

                            // A checkFolder result of 2 only shows a permission toast, 0 or 1
                            // starts the deletion, and any other value does nothing; an empty path
                            // list skips all of this.
                            int userChoice = mainActivityHelper.checkFolder(file.getParentFile());
                            if (userChoice == 2) {
                                Toast.makeText(mContext, "Please give a permission for file operation", Toast.LENGTH_SHORT).show();
                            } else if (userChoice == 1 || userChoice == 0) {
                                Intent intent1 = new Intent(mContext, DeleteService.class);
                                intent1.putExtra("FILE_PATHS", stringArrayList);
                                intent1.putExtra("ServiceType", "show");
                                mContext.startService(intent1);
                                // Runs straight after the service is started and does not wait for
                                // the deletion; the list is reloaded once the "DeleteCompleted"
                                // broadcast arrives.
                                imagesListAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * When the page becomes visible, this ends any selection, claims the back key, requests a
     * reload and prefills photos from the shared list. When hidden, it ends selection and releases
     * the back key. The try block absorbs failures, such as this call arriving before onCreateView
     * has created the views and the receiver.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mActionMode != null) {
                mActionMode.finish();
            }
            AppController.getInstance().setButtonBackPressed(PhotosTab.this);
            try {
                Intent startIntent = new Intent(getActivity(), GetFilesService.class);
                startIntent.putExtra("receiver", resultReceiever);
                startIntent.putExtra("action", "AllImages");
                startIntent.putExtra("type", Type);
                getContext().startService(startIntent);
                if (Type.equalsIgnoreCase("photos")) {

                    tempPhotoList = SplashActivity.photoList;
                    if (tempPhotoList != null && tempPhotoList.size() > 0) {
                        images_loader.setVisibility(View.GONE);
                        filesList.clear();
                        filesList.addAll(tempPhotoList);
                        imagesListAdapter.addAll();
                    }
                }
            } catch (Exception e) {
            }
        } else {
            if (mActionMode != null) {
                mActionMode.finish();
            }
            // Clearing the handler keeps a hidden page from reacting to back presses.
            AppController.getInstance().setButtonBackPressed(null);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_tab, container, false);
        // Resets the two-step back sequence each time the view is created.
        mUseBackKey = true;
        if (mActionMode != null) {
            mActionMode.finish();
        }
        // Only the shown page takes the back key; the pager also creates and resumes its
        // neighbours.
        if (getUserVisibleHint()) {
            AppController.getInstance().setButtonBackPressed(PhotosTab.this);
        }
        photosTab = this;
        mContext = getActivity();
        utils = new Utils(getActivity());
        isTablet = utils.isTablet();
        loadAds = new LoadAds(mContext);
        selectEffect = new SelectEffect(mContext);
        initView(view);
        if (mContext instanceof MainActivity) {
            mainActivity = (MainActivity) mContext;
            mainActivityHelper = new MainActivityHelper(mainActivity);
        }

        // Handler() binds to the looper of the thread running onCreateView, which is the main
        // thread, so onReceiveResult can touch views directly.
        resultReceiever = new GetFilesResultReceiver(new Handler());
        innerPurchase = new InnerPurchase(mContext);

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mActionMode != null) {
            mActionMode.finish();
        }
        // Must mirror the registrations in onResume, because Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered.
        getActivity().unregisterReceiver(DeleteCompletedBroadcast);
        getActivity().unregisterReceiver(TabChangeBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActionMode != null) {
            mActionMode.finish();
        }
        // Only the shown page takes the back key; the pager also creates and resumes its
        // neighbours.
        if (getUserVisibleHint()) {
            AppController.getInstance().setButtonBackPressed(PhotosTab.this);
        }
        // These action strings must match the ones the senders broadcast, or the receivers never
        // fire.
        getActivity().registerReceiver(DeleteCompletedBroadcast, new IntentFilter("DeleteCompleted"));
        getActivity().registerReceiver(TabChangeBroadcastReceiver, new IntentFilter("tabChnageBroadcast"));

        // Requests a reload on every resume; for photos, the shared splash list fills the grid at
        // once, and the service result later replaces it.
        Intent startIntent = new Intent(getActivity(), GetFilesService.class);
        startIntent.putExtra("receiver", resultReceiever);
        startIntent.putExtra("action", "AllImages");
        startIntent.putExtra("type", Type);
        getContext().startService(startIntent);
        if (Type.equalsIgnoreCase("photos")) {

            tempPhotoList = SplashActivity.photoList;
            // Copies the shared list only when it has entries, so the loader keeps showing until
            // the service answers.
            if (tempPhotoList.size() > 0) {
                images_loader.setVisibility(View.GONE);
                filesList.clear();
                filesList.addAll(tempPhotoList);
                imagesListAdapter.addAll();
            }
        }
    }

    /**
     * Binds the views and builds a grid with 6 columns on tablets and 4 otherwise, which is why
     * isTablet must be set before this runs.
     */
    private void initView(View view) {
        frameLayout = view.findViewById(R.id.native_ads);
        images_loader = view.findViewById(R.id.images_loader);
        noMediaLayout = view.findViewById(R.id.noMediaLayout);
        Image_recyclerview = view.findViewById(R.id.Image_recyclerview);
        Image_recyclerview.setItemAnimator(new DefaultItemAnimator());
        filesList = new ArrayList<>();
        imagesListAdapter = new FilesGridAdapter(photosTab, mContext, filesList);
        Image_recyclerview.setAdapter(imagesListAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, isTablet ? 6 : 4);
        Image_recyclerview.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onButtonBackPressed(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mUseBackKey) {
            if (imagesListAdapter.isMultiSelected()) {
                imagesListAdapter.toggleChecked(false);
            } else {
                if (!Type.equals("")) {
                    if (fragmentChangeListener != null) {
                        fragmentChangeListener.OnFragmentChange(AllAlbumMain.ALBUMFRAGMENT, AllAlbumMain.ALBUM_FRAGMENTTAG, "");
                    }
                } else {
                    Toast.makeText(mContext, "Press back again to quit.", Toast.LENGTH_SHORT).show();
                    mUseBackKey = false;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !mUseBackKey) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so that items inflated by the activity or other pages are not
        // shown twice.
        menu.clear();
        inflater.inflate(R.menu.cameratab_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        menu_removeads = menu.findItem(R.id.menu_removeads);

        // Both preferences are read each time the menu is built: PREF_RESTORE relabels the item,
        // and PREF_IN_APP hides it.
        boolean isRestore = (Boolean) PreferencesUtils.getValueFromPreference(mContext, Boolean.class, "PREF_RESTORE", false);

        if (isRestore) {
            menu_removeads.setTitle("Restore Purchase");
        }

        boolean isAppInPurchased = (Boolean) PreferencesUtils.getValueFromPreference(mContext, Boolean.class, "PREF_IN_APP", false);
        if (isAppInPurchased) {
            menu_removeads.setVisible(false);
        }
        menu_removeads.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                innerPurchase.purchase();
                // Returning false lets the normal menu-selection handling run as well.
                return false;
            }
        });
        MenuItem menu_setting = menu.findItem(R.id.menu_setting);
        menu_setting.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                return false;
            }
        });

        MenuItem menu_sortfolder = menu.findItem(R.id.menu_sortfolder);
        menu_sortfolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                selectEffect.showSortingDialog();
                // The listener is registered again on every click. The selected value is ignored,
                // and sortingAlbumList reads the type back from selectEffect.
                selectEffect.onSortChangeListener(new SelectEffect.SortListener() {
                    @Override
                    public void onSortSelect(int select) {
                        sortingAlbumList(filesList);
                    }
                });
                return false;
            }
        });

    }

    /**
     * Sorts the given list in place and, for photos, rebuilds SplashActivity.photoList from it.
     * Every call here passes filesList, a separate list, so clearing photoList first does not
     * empty the input.
     */
    public void sortingAlbumList(ArrayList<MediaFileListModel> album_filesList) {
        if (Type.equalsIgnoreCase("photos")) {
            SplashActivity.photoList.clear();
        }
        // A sort type outside 0 to 5 leaves the order as it was, but the shared list is still
        // refilled and the adapter refreshed.
        switch (selectEffect.getSelectionSortType()) {
            case 0: // largest first
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel model1, MediaFileListModel model2) {
                        // Compares sizes as longs instead of subtracting, so very large file sizes
                        // cannot overflow the result, and equal sizes compare as 0.
                        return Long.compare(model2.getFileSizeLong(), model1.getFileSizeLong());
                    }
                });
                break;
            case 1: // smallest first
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel model1, MediaFileListModel model2) {
                        return Long.compare(model1.getFileSizeLong(), model2.getFileSizeLong());
                    }
                });
                break;
            case 2: // newest first
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel model1, MediaFileListModel model2) {
                        // Newest first by created time, with model2 compared against model1.
                        return model2.getFileCreatedTimeDate().compareTo(model1.getFileCreatedTimeDate());
                    }
                });
                break;
            case 3: // oldest first
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel model1, MediaFileListModel model2) {
                        return model1.getFileCreatedTimeDate().compareTo(model2.getFileCreatedTimeDate());
                    }
                });
                break;
            case 4: // folder name, Z to A
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel model1, MediaFileListModel model2) {
                        // Both names are lowercased, so "Camera" and "camera" compare as equal.
                        // Collections.sort is stable, so such ties keep their earlier order.
                        return model2.getParentDirectory().toLowerCase().compareTo(model1.getParentDirectory().toLowerCase());
                    }
                });
                break;
            case 5: // folder name, A to Z
                Collections.sort(album_filesList, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel model1, MediaFileListModel model2) {
                        return model1.getParentDirectory().toLowerCase().compareTo(model2.getParentDirectory().toLowerCase());
                    }
                });
                break;
        }
        if (Type.equalsIgnoreCase("photos")) {
            SplashActivity.photoList.addAll(album_filesList);
        }
        // Refreshes the grid; the loading path calls addAll again right after this returns.
        imagesListAdapter.addAll();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Receives progress from GetFilesService on the handler passed at construction, and all of its
     * calls arrive on the main thread.
     */
    private class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case GetFilesService.LOADING_FILES: {
                    Log.d("Camera Tab", "Loading Start");
                    // Hides the empty-state view while loading, even if an earlier load had shown
                    // it.
                    noMediaLayout.setVisibility(View.GONE);
                }
                break;
                case GetFilesService.LOADING_FILES_SUCCESSFULLY: {
                    Log.d("Camera Tab", "Loading Successfully");
                    ArrayList<MediaFileListModel> tempList = resultData.getParcelableArrayList("FilesList");
                    filesList.clear();

                    if (tempList != null && tempList.size() > 0) {
                        images_loader.setVisibility(View.GONE);
                        noMediaLayout.setVisibility(View.GONE);

                        // Presorts newest first, so that when the chosen sort produces ties, for
                        // example files in the same folder, the stable sort leaves the newest
                        // first.
                        Collections.sort(tempList, new Comparator<MediaFileListModel>() {
                            @Override
                            public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                                return o2.getFileCreatedTimeDate().compareTo(o1.getFileCreatedTimeDate());
                            }
                        });

                        filesList.addAll(tempList);
                        sortingAlbumList(filesList);
                        imagesListAdapter.addAll();
                    } else {
                        // A null or empty result hides the loader and shows the empty-state
                        // layout; filesList has already been cleared above.
                        images_loader.setVisibility(View.GONE);
                        noMediaLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
                default:
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }
}
