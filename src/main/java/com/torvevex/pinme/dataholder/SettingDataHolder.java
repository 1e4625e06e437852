/*
 * Process-wide singleton that carries only a "loaded once" flag for settings. clearInstance drops
 * it, so the next getInstance returns a holder whose flag is false again.
 */
package com.torvevex.pinme.dataholder;

public class SettingDataHolder {

    private static SettingDataHolder mSettingDataHolder;
    private boolean isLoadOnce = false;

    private SettingDataHolder() {

    }

    /**
     * The second null check inside the class lock means a thread that waited on the lock reuses
     * the instance the earlier thread created.
     */
    public static SettingDataHolder getInstance() {
        if (mSettingDataHolder == null) {
            synchronized (SettingDataHolder.class) {
                if (mSettingDataHolder == null) {
                    mSettingDataHolder = new SettingDataHolder();
                }
            }
        }
        return mSettingDataHolder;
    }

    public boolean isLoadOnce() {
        return isLoadOnce;
    }

    public void setLoadOnce(boolean loadOnce) {
        isLoadOnce = loadOnce;
    }

    public static void clearInstance() {
        mSettingDataHolder = null;
    }
}
