package com.pelrivan;

import com.google.gson.annotations.SerializedName;

/**
 * Setting business object: the value of one entry of the downloaded configuration.
 */
public class Setting {
    @SerializedName("v")
    private String value;

    public String getValue() {
        return value;
    }
}
