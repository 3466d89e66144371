package com.quatalio.gamebox.bean;

import java.util.List;

/**
 * One page of the album list.
 */
public class AlbumInfoData {

    /**
     * Not Serializable; only the AlbumInfo items inside are.
     */
    private List<AlbumInfo> data;

    public List<AlbumInfo> getData() {
        return data;
    }
}
