/*
 * Holds one user's account and session fields in memory and copies fourteen of them to and from a
 * private SharedPreferences file named UserData, using each field's name as its key.
 * getFromSharePreferences and saveToSharePreferences hold the only logic, and the rest are plain
 * getters and setters. nickName, unRead and isStartBind are never persisted. They keep their
 * in-memory values across a save and load, and a freshly loaded instance has them at their
 * defaults.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {
    /**
     * aesIV and aesKEY are opaque strings here: this class only stores them, persists them under
     * keys of the same names and includes them in toString.
     */
    private String aesIV;
    private String aesKEY;
    private String avatar; //avatar
    private String companyId;
    private String email; //email
    private boolean isOnline;// is online
    private String machineName;//machine name
    private String phone; //mobile phone number
    private String token; //token
    private String userId; //unique user ID
    private String userName; //  user name
    private String nickName; //  user nick name
    private String nowSn;//SN code of the current login device
    private boolean isWxAccount;// is account from WeChat
    /**
     * Memory only: neither load nor save touches it, so a freshly loaded instance reports 0.
     */
    private int unRead; //number of unread messages
    /**
     * Persisted as an int under "userType", and loading a file without that key yields 0.
     */
    private int userType;
    /**
     * Memory only, like unRead and nickName. It is an int rather than a boolean, and no range is
     * enforced here.
     */
    private int isStartBind;
    public UserData() {
    }

    public String getAesIV() {
        return aesIV;
    }

    public String getAesKEY() {
        return aesKEY;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Overwrites the fourteen persisted fields from the UserData file. A missing key gives null
     * for strings, 0 for userType and false for the two booleans, so a first launch yields an
     * instance with no userId or token. Fields that are not persisted are left as they were, so
     * calling this on a used instance mixes stored values with in-memory ones.
     */
    public void getFromSharePreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        userId = sp.getString("userId",null);
        userName = sp.getString("userName",null);
        aesKEY = sp.getString("aesKEY",null);
        aesIV = sp.getString("aesIV",null);
        token = sp.getString("token",null);
        nowSn = sp.getString("nowSn",null);
        machineName = sp.getString("machineName",null);
        userType = sp.getInt("userType",0);
        phone = sp.getString("phone",null);
        email = sp.getString("email",null);
        avatar = sp.getString("avatar",null);
        companyId = sp.getString("companyId",null);
        isWxAccount = sp.getBoolean("isWxAccount",false);
        isOnline = sp.getBoolean("isOnline",false);
    }

    public int getIsStartBind() {
        return isStartBind;
    }

    public boolean getIsWxAccount() {
        return isWxAccount;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNowSn() {
        return nowSn;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Writes the same fourteen keys that getFromSharePreferences reads, so a save followed by a
     * load round-trips them. A null string goes to putString, which SharedPreferences treats as
     * removing the key, and a later load reads it back as null again.
     */
    public void saveToSharePreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserData",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userId",userId);
        editor.putString("userName",userName);
        editor.putString("aesKEY",aesKEY);
        editor.putString("aesIV",aesIV);
        editor.putString("token",token);
        editor.putString("nowSn",nowSn);
        editor.putString("machineName",machineName);
        editor.putInt("userType",userType);
        editor.putString("phone",phone);
        editor.putString("email",email);
        editor.putString("avatar",avatar);
        editor.putString("companyId",companyId);
        editor.putBoolean("isWxAccount",isWxAccount);
        editor.putBoolean("isOnline",isOnline);

        // commit writes synchronously on the calling thread, so the values are on disk before this
        // method returns and a later load sees them, even after the process restarts.
        editor.commit();
    }

    public void setAesIV(String aesIV) {
        this.aesIV = aesIV;
    }

    public void setAesKEY(String aesKEY) {
        this.aesKEY = aesKEY;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsStartBind(int isStartBind) {
        this.isStartBind = isStartBind;
    }

    public void setIsWxAccount(boolean wxAccount) {
        isWxAccount = wxAccount;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNowSn(String nowSn) {
        this.nowSn = nowSn;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Lists all seventeen fields, persisted or not. String values sit inside single quotes, so an
     * unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", aesKEY='" + aesKEY + '\'' +
                ", aesIV='" + aesIV + '\'' +
                ", token='" + token + '\'' +
                ", nowSn='" + nowSn + '\'' +
                ", machineName='" + machineName + '\'' +
                ", isOnline=" + isOnline +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", avatar='" + avatar + '\'' +
                ", companyId='" + companyId + '\'' +
                ", unRead=" + unRead +
                ", userType=" + userType +
                ", nickName='" + nickName + '\'' +
                ", isWxAccount=" + isWxAccount +
                ", isStartBind=" + isStartBind +
                '}';
    }
}
