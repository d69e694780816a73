/*
 * Takes the current password once and the new password twice. On confirm, the inputs are trimmed,
 * checked locally and sent as an editUserPassword request for the logged-in user. A reply tagged
 * "editUserInfo" shows a toast and closes the screen.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyAccount;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.InputValidator;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

/**
 * Changes the logged-in user's password: the current password once, the new one twice.
 */
public class ChangePasswordActivity extends BaseActivity {
    private EditText edtOldPassword;
    private EditText edtNewPassword;
    private EditText edtRePassword;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.account_change_password);
        addContentLayout(R.layout.activity_change_password);
        edtOldPassword = (EditText) findViewById(R.id.edt_old_password);
        edtNewPassword = (EditText) findViewById(R.id.edt_new_password);
        edtRePassword = (EditText) findViewById(R.id.edt_re_password);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Values are trimmed, so a field holding only spaces counts as empty and no
                // leading or trailing spaces reach the server.
                String oldPwd = edtOldPassword.getText().toString().trim();
                String newPwd = edtNewPassword.getText().toString().trim();
                String rePwd = edtRePassword.getText().toString().trim();
                if (oldPwd.isEmpty() || newPwd.isEmpty() || rePwd.isEmpty()) {
                    ToastUtil.showToast(this, R.string.login_input_password_empty);
                    return;
                }
                // Checks run in order: any empty field first, then a mismatch between the two new
                // entries, then InputValidator on the new password; the first failure stops the
                // submit.
                if (!newPwd.equals(rePwd)) {
                    ToastUtil.showToast(this, R.string.login_input_password_eeror);
                    return;
                }
                if (!InputValidator.checkPassword(this, newPwd)) {
                    return;
                }
                // The old password is not checked locally; it is sent with the new one for the
                // server to judge.
                request(UserRequests.editUserPassword(app.getUserData().getUserId(), oldPwd, newPwd));
                break;
        }
    }

    @Override
    protected <T> void onHttpData(T data, String tag) {
        super.onHttpData(data, tag);
        // The base class has already handled the reply; any tag other than "editUserInfo" ends
        // here with no effect.
        switch (tag) {
            case "editUserInfo":
                ToastUtil.showToast(this, R.string.account_change_password_success);
                finish();
                break;
        }
    }
}
