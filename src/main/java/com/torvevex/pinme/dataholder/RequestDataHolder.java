/*
 * Holds one process-wide, in-memory list of NotificationModel objects and a flag recording whether
 * that list has been loaded. The list is filled through replace, read through getAll and emptied
 * through clear. clearInstance discards the holder, so the next getInstance call returns a fresh
 * empty instance.
 */
package com.torvevex.pinme.dataholder;

import com.torvevex.pinme.webservices.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class RequestDataHolder {

    private static RequestDataHolder mRequestDataHolder;
    private List<NotificationModel> NOTIFICATION_MODEL_LIST = new ArrayList<>();
    private boolean isLoadOnce = false;

    private RequestDataHolder() {

    }

    public static RequestDataHolder getInstance() {
        if (mRequestDataHolder == null) {
            synchronized (RequestDataHolder.class) {
                if (mRequestDataHolder == null) {
                    mRequestDataHolder = new RequestDataHolder();
                }
            }
        }
        return mRequestDataHolder;
    }

    /**
     * Hands out the backing list itself, so changes made by the caller are seen by every other
     * user of the holder.
     */
    public List<NotificationModel> getAll() {
        return NOTIFICATION_MODEL_LIST;
    }

    /**
     * Clearing first means a null or empty argument empties the list instead of keeping the old
     * entries.
     */
    public void replace(List<NotificationModel> notificationModels) {
        NOTIFICATION_MODEL_LIST.clear();
        if (notificationModels != null && !notificationModels.isEmpty()) {
            NOTIFICATION_MODEL_LIST.addAll(notificationModels);
        }
    }

    public void clear() {
        NOTIFICATION_MODEL_LIST.clear();
    }

    public boolean isLoadOnce() {
        return isLoadOnce;
    }

    public void setLoadOnce(boolean loadOnce) {
        isLoadOnce = loadOnce;
    }

    public static void clearInstance() {
        mRequestDataHolder = null;
    }
}
