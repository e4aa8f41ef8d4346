/*
 * Maps the version key of a JSON object to a float; version holds 0.1 until it is set or parsed.
 */
package com.brabelor.christmascarols.parser;

import com.google.gson.annotations.SerializedName;

public class version_Entity {
    @SerializedName("version")
    float version = 0.1f;
    Boolean isNewVersion ;

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }


}
