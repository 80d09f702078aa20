/*
 * Holds a user's account and profile data, mapped from JSON by Gson. Where @SerializedName is
 * present it gives the key, for example reg_email into userEmail, and unannotated fields use their
 * own names as keys. The constructor fills eight core identity fields, and the rest arrive through
 * setters or deserialization. Getters for profile and contact fields turn null into "", while the
 * constructor-filled fields return their stored value, possibly null.
 */
package com.torvaza.developer.motorcityarabia.Models;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("reg_username")
    private String username;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("reg_email")
    private String userEmail;
    @SerializedName("reg_usertype")
    private String userType;
    @SerializedName("reg_fname")
    private String userFname;
    @SerializedName("reg_lname")
    private String lastName;
    /**
     * Both values are stored exactly as received, and nothing here interprets them.
     */
    @SerializedName("login")
    private String loginDevice;
    @SerializedName("adm")
    private String isAdmin;
    private String dob, gender;
    @SerializedName("reg_city")
    private String cityName;
    @SerializedName("reg_phone")
    private String phoneNumber;
    private String newsletter;
    @SerializedName("logo")
    private String dealer_logo;
    /**
     * Defaults to "0" when the constructor is used, while iqamaNumber through show_mobile default
     * to "". reg_status and whatsapp start null, but their getters still yield "".
     */
    private String mobile_verified = "0";
    private String reg_status , whatsapp;

    private String iqamaNumber = "";
    private String occupation = "";
    private String nationality = "";
    private String dateOfBirth = "";

    private String show_mobile = "";

    /**
     * Assigns only the eight core fields, in parameter order. Because all parameters are Strings,
     * swapping two arguments still compiles but stores the values in the wrong fields.
     */
    public User(String username, String userId, String userEmail, String userType, String userFname, String lastName, String loginDevice, String isAdmin) {
        this.username = username;
        this.userId = userId;
        this.userEmail = userEmail;
        this.userType = userType;
        this.userFname = userFname;
        this.lastName = lastName;
        this.loginDevice = loginDevice;
        this.isAdmin = isAdmin;
    }

    /**
     * Returns "" rather than null, so callers can use string methods on the result; the field
     * itself keeps null.
     */
    public String getShow_mobile() {
        return show_mobile == null ? "" : show_mobile;
    }

    public void setShow_mobile(String show_mobile) {
        this.show_mobile = show_mobile;
    }

    public String getWhatsapp() {
        return whatsapp == null ? "" : whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getMobile_verified() {
        return mobile_verified == null ? "" : mobile_verified;
    }

    public void setMobile_verified(String mobile_verified) {
        this.mobile_verified = mobile_verified;
    }

    public String getReg_status() {
        return reg_status == null ? "" : reg_status;
    }

    public void setReg_status(String reg_status) {
        this.reg_status = reg_status;
    }

    /**
     * Same null-to-"" rule as the other profile getters, so an explicitly set "" and an unset
     * value look alike to callers.
     */
    public String getIqamaNumber() {
        return iqamaNumber == null ? "" : iqamaNumber;
    }

    public void setIqamaNumber(String iqamaNumber) {
        this.iqamaNumber = iqamaNumber;
    }

    public String getOccupation() {
        return occupation == null ? "" : occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getNationality() {
        return nationality == null ? "" : nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDateOfBirth() {
        return dateOfBirth == null ? "" : dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDealer_logo() {
        return dealer_logo == null ? "" : dealer_logo;
    }

    public void setDealer_logo(String dealer_logo) {
        this.dealer_logo = dealer_logo;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the phone number as stored text; no format or verification state is checked here,
     * and mobile_verified is a separate field.
     */
    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNewsletter() {
        return newsletter == null ? "" : newsletter;
    }

    public void setNewsletter(String newsletter) {
        this.newsletter = newsletter;
    }

    public String getDob() {
        return dob == null ? "" : dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Unlike the profile getters, this and the other constructor-set getters pass null through, so
     * callers must check for it.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserType() {
        return userType;

    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserFname() {
        return userFname;
    }

    public void setUserFname(String userFname) {
        this.userFname = userFname;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLoginDevice() {
        return loginDevice;
    }

    public void setLoginDevice(String loginDevice) {
        this.loginDevice = loginDevice;
    }

    /**
     * Returns the raw "adm" value; any interpretation happens in the caller.
     */
    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }
}
