/*
 * Error reply shape in which Gson fills a list of StatusModel from the "errors" key. Unlike the
 * other entities here, it does not extend BaseEntity, so it has no inherited fields.
 */
package com.torvevex.pinme.webservices.entity;

import com.torvevex.pinme.webservices.model.StatusModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorEntity {
    @SerializedName("errors")
    private List<StatusModel> statusModel;

    public List<StatusModel> getStatusModel() {
        return statusModel;
    }

    public void setStatusModel(List<StatusModel> statusModel) {
        this.statusModel = statusModel;
    }

    @Override
    public String toString() {
        return "ErrorEntity{" +
                "statusModel=" + statusModel +
                '}';
    }
}
