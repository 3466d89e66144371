/*
 * Integer codes 1 to 4 for the task actions start, pause, cancel and complete.
 */
package com.quatalio.gamebox.defines;

/**
 * 
 * 定义行为:start,pause,cancel,complete .
 * 
 */
public final class TaskAction {

	public final static int START = 1;

	public final static int PAUSE = 2;

	public final static int CANCEL = 3;
	
	public final static int COMPLETE = 4;
}
