/*
 * Response wrapper whose data starts as an empty MsgDataParcel. getData is non-null until
 * setData(null) is called.
 */
package com.quatalio.gamebox.bean;

public class MsgResponse extends BaseParcel {

	private MsgDataParcel data = new MsgDataParcel();

	public MsgDataParcel getData() {
		return data;
	}

	public void setData(MsgDataParcel data) {
		this.data = data;
	}

}
