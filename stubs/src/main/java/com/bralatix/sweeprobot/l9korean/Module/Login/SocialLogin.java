// Stand-in for the WeChat and Facebook sign-in SDKs, which the code does not name and which are not
// part of this build. The login screen's WeChat and Facebook buttons call it; it only tells the user
// that such sign-in is not available here.
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.content.Context;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class SocialLogin {
    /**
     * @param platform the name shown on the pressed button
     */
    public static void signIn(Context context, CharSequence platform) {
        ToastUtil.showToast(context, context.getString(R.string.login_third_party_unavailable, platform));
    }
}
