package com.torvevex.pinme.webservices.entity;

import com.torvevex.pinme.webservices.model.NotificationModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the request notifications under "notifications", both the ones received and the ones
 * sent. The list is null when the key is absent, as in a reply that carries only a status.
 */
public class NotificationEntity extends BaseEntity {

    @SerializedName("notifications")
    private List<NotificationModel> notificationModelList;

    public List<NotificationModel> getNotificationModelList() {
        return notificationModelList;
    }

    @Override
    public String toString() {
        return "NotificationEntity{" +
                "notifications=" + notificationModelList +
                "} " + super.toString();
    }
}
