/*
 * Serializable record of one device entry: display and identity strings, an int online flag, an
 * int user type, and a nested list of further DeviceData entries. Being Serializable lets a whole
 * instance, nested list included, be passed as one object, since the list is an ArrayList of the
 * same type. Accessors store and return references as given, with no validation.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceData implements Serializable
{
    private String avatar;
    private int isOnline;
    private String machineName;
    private String nickName;
    private String noteName;
    private String sn;
    private String userId;
    private String userMachineId;
    private String userName;
    private int userType;

    /**
     * Nested DeviceData entries under this one; null until set, and because the setter keeps the
     * passed list itself, later changes to that list show through here.
     */
    private ArrayList<DeviceData> memberArrayList;

    public String getAvatar() {
        return avatar;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getMachineName() {
        return machineName;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it also changes this object's
     * members.
     */
    public ArrayList<DeviceData> getMemberArrayList() {
        return memberArrayList;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getSn() {
        return sn;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMachineId() {
        return userMachineId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setMemberArrayList(ArrayList<DeviceData> memberArrayList) {
        this.memberArrayList = memberArrayList;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMachineId(String userMachineId) {
        this.userMachineId = userMachineId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

}
