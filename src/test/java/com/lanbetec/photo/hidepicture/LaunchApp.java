/*
 * Runs the app by hand instead of testing it. It copies a folder named by the "media" system
 * property into the shared storage, launches SplashActivity through AppHost, then prints the page
 * MainActivity opens on and how many items the Hidden, Photos and Videos grids show.
 */
package com.lanbetec.photo.hidepicture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbetec.photo.hidepicture.Fragments.GalleryMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app (no test): mvn -q test -Dtest=LaunchApp -Dmedia=DIR copies DIR into the shared
 * storage, launches SplashActivity and prints what each page of MainActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        File root = AppHost.storageRoot();
        // Without the property, the app starts on an empty storage root.
        String media = System.getProperty("media");
        if (media != null && !media.isEmpty()) {
            Path from = new File(media).toPath();
            try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    // Files.walk also yields the start folder, whose relative path is empty and
                    // resolves to the root itself, which already exists.
                    Path to = root.toPath().resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        MainActivity main = AppHost.launch();
        System.out.println("MainActivity shows page " + GalleryMain.FromNavigate);
        // The first three pages only; the album page has no grid for showPage to return.
        String[] pages = {"Hidden", "Photos", "Videos"};
        for (int page = 0; page < pages.length; page++) {
            RecyclerView grid = AppHost.showPage(main, page);
            View noMedia = ((View) grid.getParent()).findViewById(R.id.noMediaLayout);
            System.out.println(pages[page] + ": " + grid.getAdapter().getItemCount() + " items"
                    + (noMedia.getVisibility() == View.VISIBLE ? ", no-media layout shown" : ""));
        }
    }
}
