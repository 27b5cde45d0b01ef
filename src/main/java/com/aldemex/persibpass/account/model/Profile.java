/*
 * Account profile read by Gson from JSON, mapping snake_case keys such as first_name and
 * status_ktp, and the upper-case NIK, to Java fields, with the avatar as a nested Picture. The
 * fields are public, so code can read or set them directly as well as through the getters. Any key
 * absent from the JSON leaves its field null.
 */
package com.aldemex.persibpass.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {
    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("first_name")
    public String firstName;

    @Expose
    @SerializedName("last_name")
    public String lastName;

    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("gender")
    public String gender;

    /**
     * dob stays the raw string from the JSON, and no date parsing happens here.
     */
    @Expose
    @SerializedName("dob")
    public String dob;

    @Expose
    @SerializedName("avatar")
    public Picture avatar;

    /**
     * The JSON key is the upper-case NIK, so a lower-case value in this annotation would no longer
     * match it and the field would stay null.
     */
    @Expose
    @SerializedName("NIK")
    public String nik;

    @Expose
    @SerializedName("status_ktp")
    public String statusKtp;

    public String getStatusKtp() {
        return statusKtp;
    }

    public String getNik() {
        return nik;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress() {
        return address;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public Picture getAvatar() {
        return avatar;
    }
}
