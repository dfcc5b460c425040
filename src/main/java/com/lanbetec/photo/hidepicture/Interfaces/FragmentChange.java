package com.lanbetec.photo.hidepicture.Interfaces;

/**
 * Lets a child fragment ask its host to show another child (an index, its tag and a folder path).
 */
public interface FragmentChange {
    /**
     * Index picks the child and Tag names it. Path is "" when no folder applies.
     */
    void OnFragmentChange(int Index, String Tag, String Path);
}
