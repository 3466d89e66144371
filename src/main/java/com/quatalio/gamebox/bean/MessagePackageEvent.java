package com.quatalio.gamebox.bean;

/**
 * 应用安装或卸载的EventBus
 */
public class MessagePackageEvent {

    /**
     * Set only in the constructor, so the event stays fixed once posted.
     */
    private String packageName;
    private boolean isInstall;

    /**
     * isInstall true when packageName was installed, false when it was removed.
     */
    public MessagePackageEvent(String packageName, boolean isInstall) {
        this.packageName = packageName;
        this.isInstall = isInstall;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstall() {
        return isInstall;
    }
}
