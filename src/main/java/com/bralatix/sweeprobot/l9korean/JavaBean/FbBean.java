/*
 * Holds one user account record as ten untyped Object fields, covering a token and its expiry, a
 * user id and profile details such as gender, icon, nickname and a user URL. Because every field
 * is Object, callers must cast or convert each value themselves, and nothing here checks types,
 * nulls or whether the token has expired.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class FbBean {

    /**
     * Expiry is held twice, as expiresIn and expiresTime, and nothing here relates or converts one
     * to the other.
     */
    private Object expiresIn;
    private Object expiresTime;
    private Object gender;
    private Object icon;
    private Object nickname;
    private Object resume;
    private Object secretType;
    private Object snsUserUrl;
    /**
     * The token is stored and returned unchanged, with nothing applied to it in this class.
     */
    private Object token;
    private Object userID;

    public Object getExpiresIn() {
        return expiresIn;
    }

    public Object getExpiresTime() {
        return expiresTime;
    }

    public Object getGender() {
        return gender;
    }

    public Object getIcon() {
        return icon;
    }

    public Object getNickname() {
        return nickname;
    }

    public Object getResume() {
        return resume;
    }

    public Object getSecretType() {
        return secretType;
    }

    public Object getSnsUserUrl() {
        return snsUserUrl;
    }

    public Object getToken() {
        return token;
    }

    public Object getUserID() {
        return userID;
    }

    public void setExpiresIn(Object expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setExpiresTime(Object expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public void setNickname(Object nickname) {
        this.nickname = nickname;
    }

    public void setResume(Object resume) {
        this.resume = resume;
    }

    public void setSecretType(Object secretType) {
        this.secretType = secretType;
    }

    public void setSnsUserUrl(Object snsUserUrl) {
        this.snsUserUrl = snsUserUrl;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public void setUserID(Object userID) {
        this.userID = userID;
    }
}
