/*
 * Response wrapper whose data, a UserPostDataParcel, has no default and is null until setData is
 * called.
 */
package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.BaseParcel;

public class UserPostListParcel extends BaseParcel {
	private UserPostDataParcel data;

	public UserPostDataParcel getData() {
		return data;
	}

	public void setData(UserPostDataParcel data) {
		this.data = data;
	}

}
