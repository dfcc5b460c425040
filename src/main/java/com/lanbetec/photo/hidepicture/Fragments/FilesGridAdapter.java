/*
 * Binds MediaFileListModel entries as downsampled thumbnails and tracks which positions are
 * checked during multi-selection. multi_select_flag gates taps: a long press sets it and opens the
 * tab's action mode, and toggleChecked(false) clears it. The checked positions drive the overlay,
 * getSelectedItems and LockUnlockFiles.
 */
package com.lanbetec.photo.hidepicture.Fragments;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.Fragments.Tabs.PhotosTab;
import com.lanbetec.photo.hidepicture.MainActivityHelper;
import com.lanbetec.photo.hidepicture.R;

import java.util.ArrayList;

/**
 * The thumbnail grid. It shares the tab's list, so addAll only refreshes. With a PhotosTab, a long
 * press starts the tab's selection mode and taps then toggle items; without one it only shows.
 */
public class FilesGridAdapter extends RecyclerView.Adapter<FilesGridAdapter.ViewHolder> {

    private static final int THUMB_SIZE = 256;
    public boolean multi_select_flag = false;
    private PhotosTab photosTab;
    private Context mContext;
    private ArrayList<MediaFileListModel> filesList;
    /**
     * Keyed by list position, not by file; an absent key reads as false, and positions toggled off
     * stay stored as false.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();

    public FilesGridAdapter(PhotosTab photosTab, Context mContext, ArrayList<MediaFileListModel> filesList) {
        this.photosTab = photosTab;
        this.mContext = mContext;
        this.filesList = filesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Videos decode to null and show the thumbnail's background.
        String path = filesList.get(position).getFilePath();
        // A first decode with inJustDecodeBounds reads only the image size into options, without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 image gives 4000 / 256 = 15, and a 300x200 image gives 1. If the
        // size pass fails, outWidth and outHeight are -1, -1 / 256 is 0, and max keeps the factor
        // at 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
        options.inJustDecodeBounds = false;
        holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // Holders are recycled, so the overlay is set to visible or gone on every bind.
        holder.checked.setVisibility(checkedItems.get(position) ? View.VISIBLE : View.GONE);

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a tab (AllImagesTab passes null), or when selection is already on,
                // returning false leaves the long press unconsumed.
                if (photosTab == null || multi_select_flag) {
                    return false;
                }
                multi_select_flag = true;
                // getLayoutPosition reads the holder's current position, since the listener
                // outlives this bind call.
                checkedItems.put(holder.getLayoutPosition(), true);
                // Requires mContext to be an AppCompatActivity; the mode is stored on the tab so
                // that taps and toggleChecked can invalidate or finish it.
                photosTab.mActionMode = ((AppCompatActivity) mContext).startSupportActionMode(photosTab.mActionModeCallback);
                notifyDataSetChanged();
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!multi_select_flag) {
                    return;
                }
                int position = holder.getLayoutPosition();
                // Flips the stored value; an unset position reads false, so the first tap checks
                // it.
                checkedItems.put(position, !checkedItems.get(position));
                // invalidate makes the action mode run its callback's prepare step again, so the
                // mode can reflect the new selection.
                if (photosTab.mActionMode != null) {
                    photosTab.mActionMode.invalidate();
                }
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    public void addAll() {
        notifyDataSetChanged();
    }

    /* false clears every check and ends the selection mode. */
    public void toggleChecked(boolean checked) {
        checkedItems.clear();
        // With checked true, every position from 0 to size - 1 is set, e.g. keys 0-4 for five
        // files; with false the loop never runs and the set stays empty.
        for (int i = 0; checked && i < filesList.size(); i++) {
            checkedItems.put(i, true);
        }
        if (!checked) {
            multi_select_flag = false;
            if (photosTab != null && photosTab.mActionMode != null) {
                photosTab.mActionMode.finish();
            }
        }
        notifyDataSetChanged();
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    public ArrayList<Integer> getCheckedItemPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        // valueAt filters out positions that were toggled back to false; the keys come out in
        // ascending order.
        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.valueAt(i)) {
                positions.add(checkedItems.keyAt(i));
            }
        }
        return positions;
    }

    public ArrayList<MediaFileListModel> getSelectedItems() {
        ArrayList<MediaFileListModel> selected = new ArrayList<>();
        for (int position : getCheckedItemPositions()) {
            // Positions index filesList directly, so they match the right files only while the
            // list is unchanged since they were checked.
            selected.add(filesList.get(position));
        }
        return selected;
    }

    public void LockUnlockFiles(String type) {
        new MainActivityHelper(mContext).LockUnlockFiles(getSelectedItems(), type);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        View checked;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checked = itemView.findViewById(R.id.checked);
        }
    }
}
