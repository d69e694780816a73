/*
 * Edits either the user name or the email address, chosen by the type_edit intent extra that
 * initData reads once: 1 for name, 2 for email. Name changes go straight to editUserProfile. Email
 * changes first need a code from requestVerifyEmailCodeWithUser, whose result starts the
 * one-second countdown run by message 100 in handleMessage2. onClick validates the input and sends
 * the request, and onHttpData applies the result to UserData by API name and closes the screen.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyAccount;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.InputValidator;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class EditUserNameOrEmailActivity extends BaseActivity {

    @BindView(R.id.editText_input)
    EditText editTextInput;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.edt_verification_code)
    EditText edtVerificationCode;
    @BindView(R.id.btn_verification_code)
    Button btnVerificationCode;
    /**
     * Seconds left before another email code may be requested; 60 after verifyEmailCode, then one
     * less per tick.
     */
    private int countdown;

    private UserData userData;
    /**
     * Any value other than 1 or 2 leaves the title unset and makes confirm send nothing.
     */
    private int editType = 1;
    private AccountRequests accountHttpService;

    @BindView(R.id.verify_parent_ll)
    LinearLayout verifyParentLl;
    /**
     * Refreshed from the input box at the start of every click, so editUserEmail stores exactly
     * the text the confirming click sent.
     */
    private String inputText;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private void setTitleRes(int strRes) {
        tv_title.setText(strRes);
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what){
            case 100:
                // The countdown ends here: the label returns and the button is re-enabled.
                // Removing pending ticks before each post keeps one tick in flight.
                if (countdown == 0) {
                    btnVerificationCode.setText(getResources().getString(R.string.login_send_verification_code));
                    btnVerificationCode.setEnabled(true);
                    handler.removeMessages(100);
                    return;
                }
                countdown--;
                btnVerificationCode.setText(countdown + "s");
                btnVerificationCode.setEnabled(false);
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000L);
                break;
        }
    }


    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        accountHttpService = new AccountRequests();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_edit_username);
        ButterKnife.bind(this);
        // A caller that passes no extra gets the name editor.
        editType = getIntent().getIntExtra("type_edit", 1);

        userData = MyApplication.getInstance().getUserData();
        switch (editType) {
            case 1:
                setTitleRes(R.string.account_change_name);
                editTextInput.setInputType(InputType.TYPE_CLASS_TEXT);
                editTextInput.setHint(R.string.device_add_share_username);
                // Name edits need no code, so the verification row is hidden.
                verifyParentLl.setVisibility(View.GONE);
                break;
            case 2:
                editTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                editTextInput.setHint(R.string.device_add_share_email);
                verifyParentLl.setVisibility(View.VISIBLE);
                // IsBindEmail is read only in email mode. True means an existing email is being
                // changed; it picks the change title here and the change toast in onHttpData.
                isBindEmail = getIntent().getBooleanExtra("IsBindEmail", false);
                setTitleRes(isBindEmail ? R.string.account_change_email : R.string.account_bind_email);
                break;
            default:
                break;
        }
    }

    private boolean isBindEmail;
    @Override
    @OnClick({R.id.iv_back, R.id.btn_verification_code, R.id.btn_confirm})
    public void onClick(View view) {
        super.onClick(view);
        ApiRequest appRequest;
        this.inputText = editTextInput.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_verification_code:
                //获取验证码
                if (inputText.isEmpty()) {
                    ToastUtil.showToast(EditUserNameOrEmailActivity.this, R.string.emali_cannot_null);
                    return;
                }
                if (!InputValidator.isEmailValid(EditUserNameOrEmailActivity.this, inputText)) {
                    ToastUtil.showToast(EditUserNameOrEmailActivity.this, R.string.login_input_email_error);
                    return;
                }
                // With no user data the click ends silently, with no request sent.
                UserData userData = app.getUserData();
                if (userData == null) return;
                String userId = userData.getUserId();
                appRequest = accountHttpService.requestVerifyEmailCodeWithUser(inputText,"3", userId);
                request(appRequest);
                break;
            case R.id.btn_confirm:
                //确定
                if (inputText.isEmpty()) {
                    ToastUtil.showToast(EditUserNameOrEmailActivity.this, R.string.dialog_input_null);
                    return;
                }
                switch (editType) {
                    case 1:
                        // When validation fails this method returns with no toast of its own.
                        if(!InputValidator.isUsernameValid(this, inputText)) return;
                        appRequest = UserRequests.editUserProfile(this.userData.getUserId(),inputText,null,null);
                        request(appRequest);
                        break;
                    case 2:
                        String authCode = edtVerificationCode.getText().toString().trim();
                        // The email is validated again on confirm, not just when the code is
                        // requested.
                        if(!InputValidator.isEmailValid(this, inputText)) return;
                        if (authCode == null || authCode.isEmpty()) {
                            ToastUtil.showToast(EditUserNameOrEmailActivity.this, R.string.login_input_verification_code);
                            return;
                        }
                        appRequest = UserRequests.editUserEmail(inputText, authCode, app.getUserData().getUserId());
                        request(appRequest);
                        break;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected <T> void onHttpData(T result, String api) {
        super.onHttpData(result, api);
        switch (api) {
            // Writes the box's current text into the name or the email according to editType, then
            // saves it and shows a toast.
            case "editUserInfo":
                switch (editType) {
                    case 1:
                        userData.setUserName(editTextInput.getText().toString().trim());
                        break;
                    case 2:
                        userData.setEmail(editTextInput.getText().toString().trim());
                        break;
                }
                userData.saveToSharePreferences(this);
                ToastUtil.showToast(EditUserNameOrEmailActivity.this, R.string.dialog_edit_success);
                break;

            case "verifyEmailCode":
                //验证码
                ToastUtil.showToast(EditUserNameOrEmailActivity.this, R.string.get_email_code);
                // Starts the 60-second lockout and returns, so the screen stays open for entering
                // the code.
                countdown = 60;
                btnVerificationCode.setText(countdown + "s");
                handler.sendEmptyMessageDelayed(100, 1000L);
                return;

            case "editUserEmail":
                ToastUtil.showToast(EditUserNameOrEmailActivity.this, isBindEmail ? R.string.change_email_success : R.string.bind_email_success);
                // Uses inputText from the confirming click, not the box's current contents.
                app.getUserData().setEmail(inputText);
                break;

            default:
                // Unknown API names leave the screen open; the cases that break end in finish().
                return;
        }
        finish();
    }
}
