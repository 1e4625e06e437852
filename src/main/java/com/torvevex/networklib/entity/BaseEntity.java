package com.torvevex.networklib.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Default entity of the untyped object requests. isValidResponse compares its status with
 * StatusConstant names.
 */
public class BaseEntity {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
