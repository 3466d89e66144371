package com.quatalio.gamebox.defines;

/**
 * 
 * 定义下载来自哪去界面
 * 
 * 
 */
public final class TaskSource {

	/** 从网页对话框而来的下载 */
	public final static int TASK_SOURCE_WEB = 1;

	/** 从列表而来的下载 */
	public final static int TASK_SOURCE_LIST = 2;

	/** 从详情页而来的下载 */
	public final static int TASK_SOURCE_DETAIL = 3;
	
	/** 从游戏礼包详情页而来的下载 */
	public final static int TASK_SOURCE_GIFT_DETAIL = 4;
	
	/** 从下载管理页而来的下载 */
	public final static int TASK_SOURCE_DOWNLOAD_MANAGER = 5;
	
	/** 从游戏频道页而来的下载 */
	public final static int TASK_SOURCE_GAME_CHANNEL = 6;
	
	/** 首页下载 */
	public final static int TASK_SOURCE_FIRST_RECOMMEND = 7;
	/** 广告下载 */
	public final static int TASK_SOURCE_ADVERT = 8;

	/** 未知下载源 */
	public final static int TASK_SOURCE_UNKNOWN = 99;

}
