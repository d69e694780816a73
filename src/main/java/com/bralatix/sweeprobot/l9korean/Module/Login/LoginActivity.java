/*
 * Entry screen for logging in and registering by phone or e-mail. setupListeners decides the
 * route. An unaccepted agreement opens it first. Otherwise a stored session opens the home page,
 * unless the screen came back from a password reset. The fields isRegister and type hold the form
 * state. showForm redraws the form from them after each toggle in onClick. sendCode and confirm
 * check the input and pass requests to request(). Their replies come back to onHttpData by tag,
 * and the code cooldown ticks through handleMessage2 with message 100.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralatix.sweeprobot.l9korean.JavaBean.LoginData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Homepage.HomepageActivity;
import com.bralatix.sweeprobot.l9korean.Module.web.WebViewActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.SelectCountry.SelectCountryActivity;
import com.bralatix.sweeprobot.l9korean.activity.base.AppConstants;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.InputValidator;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

/**
 * Launcher: log in or register with a phone number or e-mail address. A stored session goes
 * straight on to the home page; until the user agreement is accepted it is shown first.
 */
public class LoginActivity extends BaseActivity {
    /**
     * These views are filled by ButterKnife.bind in initData, so they must stay non-private and
     * keep their layout ids.
     */
    TextView tvLogin;
    View viewLineLogin;
    TextView tvRegister;
    View viewLineRegister;
    TextView tvAreaCold;
    EditText edtPhone;
    EditText edtPassword;
    ImageButton btnPasswordShow;
    TextView tvForgetPassword;
    TextView tvInputPasswordTip;
    EditText edtVerificationCode;
    Button btnVerificationCode;
    RelativeLayout rlayoutVerificationCode;
    Button btnConfirm;
    TextView buttonWeChat;
    TextView buttonEmail;
    LinearLayout llayoutOtherLogin;
    ImageView ivRegisterBg;
    RelativeLayout rlayoutPhone;
    EditText edtEmail;
    RelativeLayout rlayoutEmail;
    ImageView viewBack;
    TextView btnFacebook;
    CheckBox cb_login;
    TextView protoclTv;
    TextView tv_privacy_policy;
    RelativeLayout potocolRL;

    /**
     * Builds the request objects handed to request(); replies arrive in onHttpData.
     */
    private AccountRequests accountRequest;

    /**
     * false: login tab, true: register tab
     */
    private boolean isRegister;

    /**
     * 1: phone, 2: e-mail (the values of LOGIN_TYPE and of ForgetPwdActivity's "type")
     */
    private int type = 1;

    /**
     * Toggled by btn_password_show; it decides both the icon and the input type.
     */
    private boolean passwordVisible = false;

    /**
     * Seconds left before another code can be requested.
     */
    private int countdownSeconds;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be added before binding, or the view lookups find nothing.
        addContentLayout(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        accountRequest = new AccountRequests();
        // Set after a password reset, so the form opens on the account kind that was reset.
        int loginType = getIntent().getIntExtra("LOGIN_TYPE", 0);
        // A nonzero extra picks the account kind; 0 keeps the phone default.
        if (loginType != 0) {
            type = loginType;
        }
        showForm();
        // The agreement check comes first, so even a stored session waits until it is accepted.
        if (!PreferenceUtil.getBoolean("IsAgreeProtocol")) {
            openProtocol(AppConstants.ProtocolUrls.userProtocolUrl, R.string.login_user_protocol, false);
        } else if (loginType == 0 && isLoggedIn()) {
            openHomepage();
        }
    }

    /**
     * Logging out blanks the user id, so a non-empty id is a stored session.
     */
    private boolean isLoggedIn() {
        // Reads the user data held by the application object, which onHttpData sets after login.
        String userId = app.getUserData().getUserId();
        return userId != null && !userId.isEmpty();
    }

    private void openHomepage() {
        startActivity(new Intent(this, HomepageActivity.class));
        // Closing the login screen keeps back from returning to it.
        finish();
    }

    /**
     * Not opened "inApp" the page has no way back but Agree or Disagree (first start).
     */
    private void openProtocol(String url, int titleId, boolean inApp) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The in-app extras mark that the page was opened from a link and hide the bottom bar;
        // without them it is the first-start version.
        if (inApp) {
            intent.putExtra("from", "inApp");
            intent.putExtra("bottom", false);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", getString(titleId));
        intent.putExtra("isProtocl", true);
        intent.putExtra("agree", getString(R.string.agree));
        intent.putExtra("disagree", getString(R.string.disagree));
        startActivity(intent);
    }

    /**
     * Shows the rows of the current tab and account kind.
     */
    private void showForm() {
        // Example: isRegister true and type 2 give the register tab with its line, the code row,
        // the register label, the e-mail row and a "login by phone" switch. Forgot-password and
        // the other logins are hidden.
        tvLogin.setSelected(!isRegister);
        viewLineLogin.setVisibility(isRegister ? View.INVISIBLE : View.VISIBLE);
        tvRegister.setSelected(isRegister);
        viewLineRegister.setVisibility(isRegister ? View.VISIBLE : View.INVISIBLE);
        ivRegisterBg.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        viewBack.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        rlayoutVerificationCode.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        tvInputPasswordTip.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        tvForgetPassword.setVisibility(isRegister ? View.GONE : View.VISIBLE);
        llayoutOtherLogin.setVisibility(isRegister ? View.GONE : View.VISIBLE);
        btnConfirm.setText(isRegister ? R.string.login_register : R.string.login_login);
        // Values other than 1 and 2 would hide both the phone row and the e-mail row.
        rlayoutPhone.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        rlayoutEmail.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        buttonEmail.setText(type == 1 ? R.string.login_by_email : R.string.login_by_phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20: country picker
        if (requestCode == 20 && data != null) {
            // The picked code gets a "+" in front, so "82" shows as "+82".
            tvAreaCold.setText("+" + data.getExtras().getString("ccode"));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_login:
            // The back arrow, shown only on the register tab, returns to the login tab.
            case R.id.view_back:
                isRegister = false;
                showForm();
                break;
            case R.id.tv_register:
                isRegister = true;
                showForm();
                break;
            case R.id.button_email:
                // Flips between phone (1) and e-mail (2).
                type = type == 1 ? 2 : 1;
                showForm();
                break;
            case R.id.tv_area_cold:
                startActivityForResult(new Intent(this, SelectCountryActivity.class), 20);
                break;
            case R.id.btn_password_show:
                passwordVisible = !passwordVisible;
                btnPasswordShow.setImageResource(passwordVisible ? R.drawable.button_password_show : R.drawable.button_password_hide);
                // TYPE_CLASS_TEXT is kept in both cases and only the variation changes between
                // visible and masked.
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // Lets the reset screen open on the same account kind; it comes back as
                // LOGIN_TYPE.
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.btn_verification_code:
                sendCode();
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.button_WeChat:
            case R.id.button_facebook:
                // Passes the tapped button's label, so SocialLogin gets the label, not the view
                // id.
                SocialLogin.signIn(this, ((TextView) view).getText());
                break;
            case R.id.protocl_tv:
                openProtocol(AppConstants.ProtocolUrls.userProtocolUrl, R.string.login_user_protocol, true);
                break;
            case R.id.tv_privacy_policy:
                openProtocol(AppConstants.ProtocolUrls.userPrivacyProtocolUrl, R.string.login_privacy_policy, true);
                break;
        }
    }

    /**
     * Sends a registration code ("type" 1) to the phone or e-mail address.
     */
    private void sendCode() {
        // A phone number only has to be non-empty. An e-mail must pass InputValidator, which shows
        // its own message.
        if (type == 1) {
            String phone = edtPhone.getText().toString().trim();
            if (phone.isEmpty()) {
                ToastUtil.showToast(this, R.string.login_input_phone);
                return;
            }
            // The area code is read from the label, so after a country pick it includes the "+".
            request(accountRequest.requestVerifyPhoneCode(phone, tvAreaCold.getText().toString().trim(), "1"));
        } else {
            String email = edtEmail.getText().toString().trim();
            if (!InputValidator.checkEmail(this, email)) {
                return;
            }
            request(accountRequest.requestVerifyEmailCode(email, "1"));
        }
    }

    private void confirm() {
        // The agreement box must be checked for both login and register.
        if (!cb_login.isChecked()) {
            ToastUtil.showToast(this, R.string.login_agree_protocol_first);
            return;
        }
        String phone = edtPhone.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        if (type == 1 && phone.isEmpty()) {
            ToastUtil.showToast(this, R.string.login_input_phone);
            return;
        }
        if (type == 2 && !InputValidator.checkEmail(this, email)) {
            return;
        }
        // Login needs only a non-empty password; the format check applies only to new passwords
        // when registering.
        if (!isRegister) {
            if (password.isEmpty()) {
                ToastUtil.showToast(this, R.string.login_input_password);
                return;
            }
            // The unused identifier goes as null, so the request uses only the phone or only the
            // e-mail.
            request(type == 1 ? accountRequest.requestLogin(phone, null, password)
                    : accountRequest.requestLogin(null, email, password));
            return;
        }
        // A new password must have the valid format; InputValidator shows the reason.
        if (!InputValidator.checkPassword(this, password)) {
            return;
        }
        String code = edtVerificationCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtil.showToast(this, R.string.login_input_verification_code);
            return;
        }
        // Phone registration sends the area code as well; e-mail registration does not.
        if (type == 1) {
            request(accountRequest.requestRegisterByPhone(phone, null, password, code, tvAreaCold.getText().toString().trim()));
        } else {
            request(accountRequest.requestRegister(null, email, password, code));
        }
    }

    @Override
    protected <T> void onHttpData(T data, String tag) {
        super.onHttpData(data, tag);
        switch (tag) {
            case "verifyPhoneCode":
            case "verifyEmailCode":
                ToastUtil.showToast(this, R.string.get_verfication_code);
                // Starts a 60-second cooldown: the button shows "60s" and is disabled until
                // handleMessage2 counts down to 0.
                countdownSeconds = 60;
                btnVerificationCode.setText(countdownSeconds + "s");
                btnVerificationCode.setEnabled(false);
                // Any pending tick is removed first, so a second code in a row does not run two
                // countdowns at once.
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000);
                break;
            case "login":
            case "register":
                // The token carries the session token, user id and the user's AES key and IV.
                LoginData loginData = (LoginData) data;
                // The token is parsed before the user data is read, saved and set on the
                // application.
                loginData.analysisLoginToken();
                UserData userData = loginData.getUserInfo();
                userData.saveToSharePreferences(this);
                // Setting it on the application makes isLoggedIn true on the next start, until
                // logout blanks the id.
                app.setUserData(userData);
                openHomepage();
                break;
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // 100: code countdown, one tick a second
        if (msg.what == 100) {
            // Trace: each tick lowers 60 to 59 and so on. At 1 the tick makes it 0, the label
            // comes back and the button is enabled again. The guard keeps it from going below 0.
            if (countdownSeconds > 0) {
                countdownSeconds--;
            }
            if (countdownSeconds == 0) {
                btnVerificationCode.setText(R.string.login_send_verification_code);
                btnVerificationCode.setEnabled(true);
            } else {
                btnVerificationCode.setText(countdownSeconds + "s");
                // A new tick is posted only while time is left, so the chain stops on its own at
                // 0.
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        }
    }
}
