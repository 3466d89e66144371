/*
 * Response wrapper whose data, a ForumListEntity, has no default and is null until setData is
 * called.
 */
package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.BaseParcel;

public class ForumListParcel extends BaseParcel {

	private ForumListEntity data;

	public ForumListEntity getData() {
		return data;
	}

	public void setData(ForumListEntity data) {
		this.data = data;
	}

}
