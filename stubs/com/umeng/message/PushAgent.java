// Stand-in for the Umeng push SDK: there is no push service, so registration fails through the
// callback and the device has no registration id.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    public String getRegistrationId() {
        return "";
    }

    public void onAppStart() {
    }
}
