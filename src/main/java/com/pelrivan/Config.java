package com.pelrivan;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Config business object that represents content of the downloaded configuration.
 */
public class Config {
    public static final Config EMPTY = new Config();

    @SerializedName("p")
    private Preferences preferences;

    @SerializedName("s")
    private Segment[] segments;

    @SerializedName("f")
    private final Map<String, Setting> entries = new HashMap<>();

    /**
     * Identity check, since equals is not overridden: only the shared EMPTY instance counts, and a
     * downloaded config with no entries does not.
     */
    boolean isEmpty() {
        return Config.EMPTY.equals(this);
    }

    public Map<String, Setting> getEntries() {
        return entries;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Segment[] getSegments() {
        return segments;
    }
}
