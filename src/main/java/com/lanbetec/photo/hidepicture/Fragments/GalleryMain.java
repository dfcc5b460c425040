/*
 * Builds a four-page ViewPager of child fragments and keeps the static FromNavigate equal to the
 * selected page's NAVIGATE entry. Pages 0-2 are PhotosTab instances that differ only in the
 * argument given to newInstance; page 3 is AllAlbumMain.
 */
package com.lanbetec.photo.hidepicture.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbetec.photo.hidepicture.Fragments.Tabs.PhotosTab;
import com.lanbetec.photo.hidepicture.MoveMedia.Tabs.Album.AllAlbumMain;
import com.lanbetec.photo.hidepicture.R;

/**
 * The gallery: four pages, Hidden (the vault), Photos, Videos and Albums. FromNavigate names the
 * page that is shown.
 */
public class GalleryMain extends Fragment {

    /**
     * Static, so it is shared across instances and outlives this fragment; onCreateView resets it
     * to page 0's entry because the pager starts there.
     */
    public static String FromNavigate = "hidden";
    private static final String[] TITLES = {"Hidden", "Photos", "Videos", "Albums"};
    /**
     * Parallel to TITLES and to the cases in getItem: position 3 maps to "Album", and all three
     * must keep the same order and length.
     */
    private static final String[] NAVIGATE = {"hidden", "photos", "videos", "Album"};
    public ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_main, container, false);
        FromNavigate = NAVIGATE[0];
        viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager scopes the pages to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return PhotosTab.newInstance("");
                    case 1:
                        return PhotosTab.newInstance("photos");
                    case 2:
                        return PhotosTab.newInstance("videos");
                    // Only position 3 reaches default, since getCount returns 4.
                    default:
                        return AllAlbumMain.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FromNavigate = NAVIGATE[position];
            }
        });
        return view;
    }
}
