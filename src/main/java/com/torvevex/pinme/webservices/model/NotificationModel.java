package com.torvevex.pinme.webservices.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One contact request in the notification list. Serializable so it can travel in a fragment's
 * argument bundle.
 */
public class NotificationModel implements Serializable {

    /**
     * Sent back as "notification_id" to approve, decline or cancel the request.
     */
    @SerializedName("notification_id")
    private long notificationId;

    @SerializedName("message")
    private String message;

    /**
     * True for a request the signed-in user sent and the other side has not answered yet (it can
     * only be cancelled); false for a request received (it can be approved or declined).
     */
    @SerializedName("is_pending")
    private boolean isPending;

    /**
     * The user who sent the request. Its id is the contact_id the receiver shares data with after
     * approving.
     */
    @SerializedName("sender_id")
    private long senderId;

    @SerializedName("sender_name")
    private String senderName;

    @SerializedName("sender_image")
    private String senderImage;

    public long getNotificationId() {
        return notificationId;
    }

    public String getMessage() {
        return message;
    }

    public boolean isPending() {
        return isPending;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderImage() {
        return senderImage;
    }

    @Override
    public String toString() {
        return "NotificationModel{" +
                "notificationId=" + notificationId +
                ", isPending=" + isPending +
                ", senderId=" + senderId +
                '}';
    }
}
