package com.lanbetec.photo.hidepicture.ImageViewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanbetec.photo.hidepicture.R;
import com.lanbetec.photo.hidepicture.Utils.PreferencesUtils;

/**
 * The sort order of the grids: six orders, index 0-5 as in sortingAlbumList, saved in the
 * preferences. Newest first until the user chooses.
 */
public class SelectEffect {

    public static final String PREF_SORT_TYPE = "PREF_SORT_TYPE";
    private Context context;
    private SortListener sortListener;

    public interface SortListener {
        void onSortSelect(int select);
    }

    public SelectEffect(Context context) {
        this.context = context;
    }

    public int getSelectionSortType() {
        // The stored value indexes R.array.sort_types. The default 2 is newest first until a
        // choice is saved.
        return (Integer) PreferencesUtils.getValueFromPreference(context, Integer.class, PREF_SORT_TYPE, 2);
    }

    public void onSortChangeListener(SortListener sortListener) {
        // Only one listener is held; a new one replaces the old.
        this.sortListener = sortListener;
    }

    /* A choice is saved first, then handed to the listener. */
    public void showSortingDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Sort by")
                .setSingleChoiceItems(R.array.sort_types, getSelectionSortType(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the 0-based row in sort_types, the same index
                        // getSelectionSortType reads back.
                        PreferencesUtils.saveToPreference(context, PREF_SORT_TYPE, which);
                        dialog.dismiss();
                        // With no listener set, the choice is only saved.
                        if (sortListener != null) {
                            sortListener.onSortSelect(which);
                        }
                    }
                })
                .show();
    }
}
