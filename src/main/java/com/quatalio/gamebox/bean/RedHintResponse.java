/*
 * Response wrapper whose data starts as an empty RedHintParcel, so all three counts read 0 until
 * set.
 */
package com.quatalio.gamebox.bean;

public class RedHintResponse extends BaseParcel {

	private RedHintParcel data = new RedHintParcel();

	public RedHintParcel getData() {
		return data;
	}

	public void setData(RedHintParcel data) {
		this.data = data;
	}

}
