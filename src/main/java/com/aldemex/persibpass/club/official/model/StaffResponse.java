/*
 * Gson model for the staff reply: the JSON "data" array maps to staffList, which stays null when
 * that field is absent.
 */
package com.aldemex.persibpass.club.official.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffResponse {

    @Expose
    @SerializedName("data")
    private List<Staff> staffList = null;

    public List<Staff> getStaffList() {
        return staffList;
    }
}
