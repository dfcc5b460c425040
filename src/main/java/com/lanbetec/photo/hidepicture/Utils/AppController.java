package com.lanbetec.photo.hidepicture.Utils;

import android.app.Application;

import com.lanbetec.photo.hidepicture.MainActivity;

/**
 * The application. It keeps the tab that takes the back key, as the tab that set itself last.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private MainActivity.ButtonBackPressListener buttonBackPressListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so getInstance returns this once the UI
        // is up.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public MainActivity.ButtonBackPressListener getButtonBackPressed() {
        return buttonBackPressListener;
    }

    public void setButtonBackPressed(MainActivity.ButtonBackPressListener listener) {
        // null clears the slot, and MainActivity then handles back itself.
        buttonBackPressListener = listener;
    }
}
