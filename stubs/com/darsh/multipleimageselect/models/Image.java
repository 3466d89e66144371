// Stand-in for the MultipleImageSelect library's image model: the selection order that the
// project's IndexComparator sorts by.
package com.darsh.multipleimageselect.models;

public class Image {
    /** Order in which the image was selected. */
    public int selectId;
}
