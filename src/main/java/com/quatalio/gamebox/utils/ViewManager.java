/*
 * Keeps a single app-wide stack of open activities so that screens can be found by position,
 * closed singly or all closed at once. Activities are added with push and taken off with popup,
 * popupNoFinish or popupAll. Every method works on the one shared stack held by INSTANCE.
 */
package com.quatalio.gamebox.utils;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

public final class ViewManager {

    public static final ViewManager INSTANCE = new ViewManager();

    /**
     * The bottom of the stack is index 0 and the top is the last element. Only push adds entries,
     * and it skips null.
     */
    private Stack<Activity> activityStack;

    private ViewManager() {
        activityStack = new Stack<Activity>();
    }

    /**
     * 获取指定的Activity
     */
    public Activity getActivity(int index) {
        // A negative index is not checked here and makes elementAt throw. An index at or past the
        // size gives null.
        if (activityStack != null && index < activityStack.size()) {
            return activityStack.elementAt(index);
        } else {
            return null;
        }
    }

    /**
     * Returns the top of the stack, or null when the stack is empty.
     */
    public Activity getCurActivity() {
        Activity curActivity = null;
        if (!activityStack.isEmpty()) {
            curActivity = activityStack.lastElement();
        }
        return curActivity;
    }

    public int getSize() {
        return activityStack.size();
    }

    /**
     * 弹出Activity
     */
    public void popup() {
        // Stack.pop throws EmptyStackException when nothing has been pushed, so callers must know
        // the stack is non-empty.
        Activity activity = activityStack.pop();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 弹出指定的Activity
     */
    public void popup(Activity activity) {
        if (activity != null) {
            // Removes only the first matching entry. The activity is finished even when it was not
            // in the stack.
            activityStack.removeElement(activity);
            activity.finish();
        }
    }

    /**
     * Drops the activity from the stack without finishing it.
     */
    public void popupNoFinish(Activity curAc) {
        if (curAc != null) {
            activityStack.removeElement(curAc);
        }
    }

    /**
     * 弹出所有的Activity
     *
     * @param inAc 保留在栈中的Activity
     */
    public void popupAll(Activity inAc) {
        // The size is read once, so the loop pops exactly that many entries and empties the stack.
        // For example, with [A, B, C] and inAc B, C and A are finished and B is pushed back as the
        // only entry.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            Activity temp = activityStack.pop();
            if (temp != null && temp != inAc) {
                temp.finish();
            }
        }

        if (inAc != null) {
            activityStack.push(inAc);
        }
    }

    /**
     * 往栈顶中推入一个Activity
     */
    public void push(Activity activity) {
        if (activity != null) {
            activityStack.push(activity);
        }
    }

    /**
     * Logs the whole stack through its toString, from bottom to top, at info level.
     */
    public void stackTrace() {
        Log.i("t", activityStack.toString());
    }
}
