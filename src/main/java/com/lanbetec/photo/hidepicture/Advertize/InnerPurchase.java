/*
 * Starts a purchase of the remove-ads item and handles the answer in a listener: a paid answer
 * stores true under PREF_IN_APP, and any other answer shows a short toast.
 */
package com.lanbetec.photo.hidepicture.Advertize;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lanbetec.photo.hidepicture.Utils.PreferencesUtils;

import billing.BillingStandIn;

/**
 * Buys the remove-ads item. Only a paid answer saves PREF_IN_APP, which hides the menu item.
 */
public class InnerPurchase {

    public static final String ITEM_REMOVE_ADS = "remove_ads";
    private Context context;

    public InnerPurchase(Context context) {
        this.context = context;
    }

    public void purchase() {
        BillingStandIn.purchase(ITEM_REMOVE_ADS, new BillingStandIn.PurchaseListener() {
            @Override
            public void onPurchaseResult(String productId, boolean paid) {
                if (paid) {
                    PreferencesUtils.saveToPreference(context, "PREF_IN_APP", true);
                    // invalidateOptionsMenu makes the activity rebuild its menu at once so the
                    // stored flag is seen; a context that is not an Activity has no menu to
                    // rebuild.
                    if (context instanceof Activity) {
                        ((Activity) context).invalidateOptionsMenu();
                    }
                } else {
                    Toast.makeText(context, "The purchase did not complete.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
