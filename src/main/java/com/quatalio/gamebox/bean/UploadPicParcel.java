/*
 * Pairs a local path, oldPath, with a network path, netPath. Both are package-private strings that
 * start empty, so the getters return non-null until set to null.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

public class UploadPicParcel extends BaseParcel implements Serializable {
	String oldPath = "";

	public String getOldPath() {
		return oldPath;
	}

	public void setOldPath(String oldPath) {
		this.oldPath = oldPath;
	}

	public String getNetPath() {
		return netPath;
	}

	public void setNetPath(String netPath) {
		this.netPath = netPath;
	}

	String netPath = "";
}
