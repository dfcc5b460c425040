/*
 * Helpers shared by the Robolectric tests: they create the storage fixture, launch the app from
 * SplashActivity, run the IntentServices it starts, and reach into its menu and ViewPager pages.
 * launch() splits into steps: build SplashActivity, run its services, let the two-second delay
 * pass, then build MainActivity from the intent that was started. runServices and idle must be
 * called after any step that starts services or posts work, or pages stay empty.
 */
package com.lanbetec.photo.hidepicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.Window;
import android.view.View;

import com.lanbetec.photo.hidepicture.Fragments.GalleryMain;
import com.lanbetec.photo.hidepicture.Fragments.Tabs.LockUnlockFiles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Does the host's part that Robolectric leaves out: it runs the services the app started, and
 * launches the app from SplashActivity as Android would.
 */
public class AppHost {

    /* Robolectric gives each test a new storage root, while the app's classes stay loaded. */
    public static File storageRoot() {
        // The vault path is a static field and would keep pointing into the previous test's
        // storage root, so it is set again each time.
        LockUnlockFiles.SDCARD_PATH = new File(Environment.getExternalStorageDirectory(), ".HidePicture").getPath();
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Writes size zero bytes, so size is the file's length and tests can sort by it.
     */
    public static File makeFile(File folder, String name, int size) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    public static void idle() {
        // Runs every task already queued on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        idle();
        Intent intent;
        // Started services are taken one at a time, and idle runs after each, so services started
        // while handling another are also run, until none are left.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            // handleIntent runs onHandleIntent on this thread, so the service's work is done when
            // the call returns.
            Robolectric.buildIntentService(service, intent).create().handleIntent();
            idle();
        }
    }

    public static MainActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runServices();
        // SplashActivity starts MainActivity after two seconds; advancing the clock by that much
        // lets it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        runServices();
        return main;
    }

    public static GalleryMain gallery(MainActivity main) {
        return (GalleryMain) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /* The options menu as the action bar builds it; a click runs the item's own listener. */
    public static Menu optionsMenu(AppCompatActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    public static void clickMenu(AppCompatActivity activity, int id) {
        // Builds a new menu on each click, so visibility and titles reflect the preferences at
        // that moment.
        optionsMenu(activity).performIdentifierAction(id, 0);
        idle();
    }

    public static Fragment page(MainActivity main, int page) {
        // The tag that FragmentPagerAdapter gives each page: "android:switcher:", the pager's view
        // id and the position.
        return gallery(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
    }

    /* Shows the page and returns its grid (for Hidden, Photos and Videos). */
    public static RecyclerView showPage(MainActivity main, int page) throws Exception {
        // false switches without a scroll animation.
        gallery(main).viewPager.setCurrentItem(page, false);
        runServices();
        View view = page(main, page).getView();
        // null when the page has no view or no R.id.Image_recyclerview, as on the album page.
        return view == null ? null : view.findViewById(R.id.Image_recyclerview);
    }
}
