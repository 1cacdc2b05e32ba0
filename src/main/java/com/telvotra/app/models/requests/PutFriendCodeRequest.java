/*
 * Holds one private code field, written only through setCode; with no getter, Gson reads the field
 * itself.
 */
package com.telvotra.app.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Claims a friend's invitation code.
 */
public class PutFriendCodeRequest {
    @SerializedName("code")
    @Expose
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
