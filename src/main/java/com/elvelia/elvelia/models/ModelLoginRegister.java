/*
 * Maps the account replies with Gson into top-level string flags and texts, an optional stars
 * count, and a Details object with the profile fields. Details is Serializable, so it can travel
 * in an Intent or Bundle. Most of its fields have setters, so a parsed profile can be edited in
 * place, and setDetails can swap the whole profile on the outer object.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson response of the login/register/profile endpoints, also kept in prefs as
 * "register_login_data"; success, error and logout are string flags.
 */
public class ModelLoginRegister {

    /**
     * The flags are strings, not booleans, and a missing key leaves the field null, so a check
     * written as getSuccess().equals(...) throws NullPointerException when the key is absent.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("logout")
    @Expose
    private String logout;
    @SerializedName("data")
    @Expose
    private String data;
    /**
     * Null when the reply has no details key, so callers must check before reading profile fields.
     */
    @SerializedName("details")
    @Expose
    private Details details;
    /** Stars credited by a sign-up (signup endpoints only). */
    @SerializedName("stars")
    @Expose
    private String stars;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getLogout() {
        return logout;
    }

    public String getData() {
        return data;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Replaces the whole profile object, so code can put in an edited or freshly parsed profile
     * without touching the flags.
     */
    public void setDetails(Details details) {
        this.details = details;
    }

    public String getStars() {
        return stars;
    }

    /**
     * Implements Serializable with only String fields, so Java serialization covers every field;
     * adding a field of a non-serializable type would make writing it throw
     * NotSerializableException.
     */
    public static class Details implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * username and socialId have getters but no setters, so unlike the other profile fields
         * they change only when a new reply is parsed.
         */
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("socialId")
        @Expose
        private String socialId;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("bio")
        @Expose
        private String bio;
        /**
         * dob and country are free strings; no date or code format is checked here.
         */
        @SerializedName("dob")
        @Expose
        private String dob;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("gender")
        @Expose
        private String gender;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSocialId() {
            return socialId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

    }

}
