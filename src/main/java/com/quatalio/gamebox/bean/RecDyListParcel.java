/*
 * Holds a list of TopHotDyParcel items, which starts empty, and a public isTopHot flag that
 * defaults to false.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecDyListParcel implements Serializable {
	// 动态
	private List<TopHotDyParcel> topHotDyParcels = new ArrayList<TopHotDyParcel>();

	// 判断是否是顶部数据
	public boolean isTopHot = false;

}
