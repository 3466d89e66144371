// Stand-in for TakePhoto's compression setting: the limits to compress to, and whether a captured
// photo's raw file is kept after compressing.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

public class CompressConfig {
    private final LubanOptions options;
    private boolean reserveRaw = true;

    private CompressConfig(LubanOptions options) {
        this.options = options;
    }

    /**
     * These limits are applied by TakePhotoImpl's own compress method, not by the Luban library
     * that TakePhoto uses.
     */
    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public void enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
    }

    public LubanOptions getLubanOptions() {
        return options;
    }

    public boolean isReserveRaw() {
        return reserveRaw;
    }
}
