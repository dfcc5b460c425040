package com.lanbetec.photo.hidepicture.Advertize;

import android.content.Context;

/**
 * Loads the ad banners. No ad service is reached here: the tabs only construct it.
 */
public class LoadAds {

    private Context context;

    /**
     * The tabs construct it with their context; construction starts no loading.
     */
    public LoadAds(Context context) {
        this.context = context;
    }
}
