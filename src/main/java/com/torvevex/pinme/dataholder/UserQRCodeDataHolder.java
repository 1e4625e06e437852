/*
 * Process-wide singleton that carries only a "loaded once" flag for the user's QR code. The flag
 * lives as long as the instance does.
 */
package com.torvevex.pinme.dataholder;

public class UserQRCodeDataHolder {

    private static UserQRCodeDataHolder mProfileQRCodeDataHolder;
    private boolean isLoadOnce = false;

    private UserQRCodeDataHolder() {

    }

    public static UserQRCodeDataHolder getInstance() {
        if (mProfileQRCodeDataHolder == null) {
            synchronized (UserQRCodeDataHolder.class) {
                if (mProfileQRCodeDataHolder == null) {
                    mProfileQRCodeDataHolder = new UserQRCodeDataHolder();
                }
            }
        }
        return mProfileQRCodeDataHolder;
    }

    public boolean isLoadOnce() {
        return isLoadOnce;
    }

    public void setLoadOnce(boolean loadOnce) {
        isLoadOnce = loadOnce;
    }

    /**
     * After this call, getInstance builds a new holder, so isLoadOnce reads false until it is set
     * again.
     */
    public static void clearInstance() {
        mProfileQRCodeDataHolder = null;
    }
}
