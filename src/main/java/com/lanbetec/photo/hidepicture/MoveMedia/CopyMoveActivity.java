package com.lanbetec.photo.hidepicture.MoveMedia;

import android.support.v7.app.AppCompatActivity;

/**
 * The copy and move screen. MainActivityHelper only tests for this type.
 */
public class CopyMoveActivity extends AppCompatActivity {
}
