package com.lanbetec.photo.hidepicture.Fragments;

import android.support.v7.app.AppCompatActivity;

/**
 * The full-screen viewer. MainActivityHelper only tests for this type.
 */
public class ImageViewActivity extends AppCompatActivity {
}
