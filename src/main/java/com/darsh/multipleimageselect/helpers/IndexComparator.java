/*
 * Orders images by ascending selectId; equal ids compare as 0, so a stable sort keeps them in
 * their existing order.
 */
package com.darsh.multipleimageselect.helpers;

import com.darsh.multipleimageselect.models.Image;

import java.util.Comparator;

public class IndexComparator implements Comparator<Image> {

    @Override
    public int compare(Image lhs, Image rhs) {
        int lhsIndex = lhs.selectId;
        int rhsIndex = rhs.selectId;
        return lhsIndex > rhsIndex ? 1 : (lhsIndex < rhsIndex) ? -1 : 0;
    }
}
