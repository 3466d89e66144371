/*
 * Callback with two methods: one takes a type string and one takes no arguments.
 */
package com.quatalio.gamebox.utils;

public interface FragmentCallBack {
    void callbackFun(String type);

    void callbackFun2();
}
