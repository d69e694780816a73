/*
 * Shows a loading dialog for account logout. Once the dialog reports dismissal, it closes the
 * socket, clears the stored user id and AES key and IV, and restarts at the login screen.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.content.Context;
import android.content.Intent;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.LoadingDialog;

public class LogoutHelper {
    private static LoadingDialog logoutDialog;
    private static Context context;

    public static void showLogoutDialog(Context ctx) {
        // The last context stays in a static field and is never cleared here, so a repeat call
        // with the same context does nothing and no second dialog appears.
        if (context == ctx) return;
        context = ctx;
        logoutDialog = new LoadingDialog(context);
        logoutDialog.show();
        logoutDialog.setTitle(R.string.account_logout);
        logoutDialog.setDismissListener(new LoadingDialog.DismissListener() {
            @Override
            public void onDismiss() {
                MyApplication.getInstance().closeSocket();
                UserData userData = MyApplication.getInstance().getUserData();
                userData.setUserId("");
                userData.setAesIV("");
                userData.setAesKEY("");
                userData.saveToSharePreferences(context);
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets a non-activity context start the login screen, and CLEAR_TASK
                // removes the old activities so back cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                logoutDialog.dismiss();
            }
        });
    }

}
