/*
 * Response wrapper whose data, a UserIndexDataParcel, has no default and is null until setData is
 * called.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

public class UserIndexParcel extends BaseParcel implements Serializable {

	private UserIndexDataParcel data;

	public UserIndexDataParcel getData() {
		return data;
	}

	public void setData(UserIndexDataParcel data) {
		this.data = data;
	}
}
