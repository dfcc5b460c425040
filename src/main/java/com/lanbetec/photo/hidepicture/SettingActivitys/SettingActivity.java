/*
 * Shows the saved sort order in sort_value and opens SelectEffect's dialog when the row is tapped.
 * SelectEffect saves a choice before calling the listener, so showSortType reads the new value
 * from the preferences.
 */
package com.lanbetec.photo.hidepicture.SettingActivitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanbetec.photo.hidepicture.ImageViewer.SelectEffect;
import com.lanbetec.photo.hidepicture.R;

/**
 * Settings: one row, the sort order, showing the saved order; a tap opens the sorting dialog.
 */
public class SettingActivity extends AppCompatActivity {

    private SelectEffect selectEffect;
    private TextView sortValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        selectEffect = new SelectEffect(this);
        sortValue = (TextView) findViewById(R.id.sort_value);
        showSortType();
        selectEffect.onSortChangeListener(new SelectEffect.SortListener() {
            @Override
            public void onSortSelect(int select) {
                showSortType();
            }
        });
        findViewById(R.id.sort_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEffect.showSortingDialog();
            }
        });
    }

    private void showSortType() {
        // The saved index, 2 when nothing is saved, indexes R.array.sort_types, so the array needs
        // an entry for every index the dialog can save.
        sortValue.setText(getResources().getStringArray(R.array.sort_types)[selectEffect.getSelectionSortType()]);
    }
}
