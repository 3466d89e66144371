/*
 * Pairs one recommended user with that user's fan count. The count is nested in FansEntity.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

public class RecUserParcel implements Serializable {

	private UserDataParcel recommend_user;

	public UserDataParcel getRecommend_user() {
		return recommend_user;
	}

	public void setRecommend_user(UserDataParcel recommend_user) {
		this.recommend_user = recommend_user;
	}

	/**
	 * Defaults to a new FansEntity, so getFans().getTotal() gives 0 instead of throwing before any
	 * data is set. recommend_user has no such default and starts null.
	 */
	private FansEntity fans = new FansEntity();

	public FansEntity getFans() {
		return fans;
	}

	public void setFans(FansEntity fans) {
		this.fans = fans;
	}

	public static class FansEntity implements Serializable {
		private	int total;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}
}
