/*
 * Gson model for one staff member, filled from the name, role and avatar JSON fields. Fields
 * missing from the JSON stay null, so callers of getAvatar() must expect null.
 */
package com.aldemex.persibpass.club.official.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.account.model.Picture;

public class Staff {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("role")
    private String role;

    @Expose
    @SerializedName("avatar")
    private Picture avatar;

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public Picture getAvatar() {
        return avatar;
    }
}
