/*
 * Holds a login response, made of a new-user flag, an encrypted login token and the user's data,
 * and can unpack the token into that user data.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

import com.bralatix.sweeprobot.l9korean.util.AesUtil;

import java.util.StringTokenizer;

public class LoginData {
    private int isNew;
    private String loginToken;
    private UserData userInfo;

    public void analysisLoginToken() {
        if (loginToken == null || userInfo == null)
            return;
        String decData = AesUtil.decrypt(loginToken);
        StringTokenizer st = new StringTokenizer(decData, "@");
        if (st.hasMoreTokens()) {
            userInfo.setToken(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            userInfo.setUserId(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            userInfo.setAesKEY(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            userInfo.setAesIV(st.nextToken());
        }
    }

    public int getIsNew() {
        return isNew;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public UserData getUserInfo() {
        return userInfo;
    }


    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }


    public void setUserInfo(UserData userInfo) {
        this.userInfo = userInfo;
    }

}
