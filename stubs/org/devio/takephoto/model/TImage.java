// Stand-in for TakePhoto's image result: the picked or captured file and its compressed copy.
package org.devio.takephoto.model;

/**
 * No isCompressed or isCropped flags here, unlike TakePhoto's TImage.
 */
public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed copy, or the original itself when it was not compressed. */
    public String getCompressPath() {
        return compressPath;
    }
}
