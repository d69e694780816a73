/*
 * Lets a signed-in user add a phone number and password to their account, or skip straight to the
 * home page. The code button checks the phone and password, then asks the server for a
 * verification code. A success reply starts a sixty-second countdown, driven by message 100 on the
 * base class handler. Confirm repeats the checks, also requires the code, and sends phone, area
 * code, code, password and the current user id; a success reply opens the home page. The area code
 * comes from a country picker started with request code 20.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Homepage.HomepageActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.SelectCountry.SelectCountryActivity;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.InputValidator;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class WxBindPhoneActivity extends BaseActivity
{
    @BindView(R.id.tv_area_cold)
    TextView tvAreaCold;

    @BindView(R.id.editText_input)
    EditText editTextInput;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_password_show)
    ImageButton btnPasswordShow;
    @BindView(R.id.pwd_rl)
    RelativeLayout pwdRl;
    @BindView(R.id.tv_password)
    ImageView tvPassword;
    @BindView(R.id.edt_verification_code)
    EditText edtVerificationCode;
    @BindView(R.id.btn_verification_code)
    Button btnVerificationCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    /**
     * 获取验证码
     */
    private AccountRequests smsApi;
    /**
     * phone, areaCode and password are kept in fields between the request and the reply, because
     * the editUserPhone branch of onHttpData builds the stored phone from them.
     */
    private String phone;
    /**
     * 国省码
     */
    private String areaCode;
    /**
     * 密码
     */
    private String password;
    private UserData userData;

    /**
     * 密码输入框的文本是否处于显示状态
     * 默认隐藏
     */
    private boolean passwordVisible;
    /**
     * Seconds left before the code button is enabled again. Zero means no countdown is running.
     */
    private int countdownSeconds = 0;
    private String verificationCode;

    /**
     * Each message 100 lowers the count by one, shows it, and schedules the next tick one second
     * later. removeMessages runs first so only one tick is ever pending. Trace: onHttpData sets 60
     * and shows 60s, the ticks then show 59s down to 0s, and the tick that finds 0 restores the
     * label and enables the button.
     */
    @Override
    protected void handleMessage2(Message msg)
    {
        super.handleMessage2(msg);
        // 100: 验证码倒计时
        if (msg.what == 100)
        {
            if (countdownSeconds != 0)
            {
                countdownSeconds--;
                btnVerificationCode.setText(countdownSeconds + "s");
                btnVerificationCode.setEnabled(false);
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000);
            }
            else
            {
                btnVerificationCode.setText(getResources().getString(R.string.login_send_verification_code));
                btnVerificationCode.setEnabled(true);
                handler.removeMessages(100);
            }
        }
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState)
    {
        smsApi = new AccountRequests();
        // userData is read once here and supplies the user id for the verification code request.
        userData = app.getUserData();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setTitle(R.string.account_bind_phone);
        addContentLayout(R.layout.activity_wx_bind_phone);
        ButterKnife.bind(this);
    }

    /**
     * Only the country picker's reply is handled. Its extras carry the code under "ccode", which
     * is shown with a leading plus sign. That text is later sent as the area code by both
     * requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 20: 选择国家
        if (requestCode == 20 && data != null)
        {
            Bundle bundle = data.getExtras();
            String ccCode = bundle.getString("ccode");
            tvAreaCold.setText("+" + ccCode);
        }
    }

    @Override
    @OnClick({R.id.tv_area_cold, R.id.btn_verification_code, R.id.btn_confirm, R.id.btn_password_show, R.id.btn_skip})
    public void onClick(View view)
    {
        super.onClick(view);
        // request stays null when a check fails or the tapped view needs no network call. As a
        // result, the request call at the end fires only for a valid code or confirm tap.
        ApiRequest request = null;
        switch (view.getId())
        {
            case R.id.tv_area_cold:
                startActivityForResult(new Intent(this, SelectCountryActivity.class)
                        , 20);
                break;
            case R.id.btn_verification_code://发送验证码(需要检测输入的手机号码,并将此作为参数传回)
                phone = editTextInput.getText().toString().trim();
                areaCode = tvAreaCold.getText().toString().trim();
                password = edtPassword.getText().toString().trim();
                // The checks stop at the first problem and show a single toast, in this order:
                // empty phone, empty password, then password format.
                if (phone.isEmpty())
                {
                    ToastUtil.showToast(this, R.string.login_input_phone);
                }
                else if (password.isEmpty())
                {
                    ToastUtil.showToast(this, R.string.login_input_password);
                }
                else if (!InputValidator.isValidPassword(password))
                {
                    ToastUtil.showToast(this, R.string.login_input_password_format_error);
                }
                else
                {
                    //发送验证码
                    request = smsApi.requestVerifyPhoneCodeWithUser(phone, areaCode, "3", userData.getUserId());
                }
                break;
            // Every field is read again from the inputs, so any edits made after the code was sent
            // are what get submitted. The code check comes after the password checks.
            case R.id.btn_confirm://绑定手机号并设置密码
                phone = editTextInput.getText().toString().trim();
                areaCode = tvAreaCold.getText().toString().trim();
                password = edtPassword.getText().toString().trim();
                verificationCode = edtVerificationCode.getText().toString().trim();
                if (phone.isEmpty())
                {
                    ToastUtil.showToast(this, R.string.login_input_phone);
                }
                else if (password.isEmpty())
                {
                    ToastUtil.showToast(this, R.string.login_input_password);
                }
                else if (!InputValidator.isValidPassword(password))
                {
                    ToastUtil.showToast(this, R.string.login_input_password_format_error);
                }
                else if (verificationCode.isEmpty())
                {
                    ToastUtil.showToast(this, R.string.login_input_verification_code);
                }
                else
                {
                    request = UserRequests.addUserInfo(phone, areaCode,
                            verificationCode, password, app.getUserData().getUserId());
                }
                break;
            case R.id.btn_password_show://密码显示或者隐藏
                // passwordVisible starts false, so the first tap shows the text. Switching between
                // the visible and hidden password input types changes how the field's text is
                // displayed.
                if (!passwordVisible)
                {
                    passwordVisible = true;
                    btnPasswordShow.setImageResource(R.drawable.button_password_show);
                    //显示密码
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                else
                {
                    passwordVisible = false;
                    btnPasswordShow.setImageResource(R.drawable.button_password_hide);
                    //隐藏密码
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            // finish removes this screen, so pressing back on the home page does not return here.
            case R.id.btn_skip://跳过,直接跳转
                Intent intent = new Intent(this, HomepageActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        if (request != null) request(request);
    }

    /**
     * cmd names the request that succeeded; any other command falls through with no action.
     */
    @Override
    protected <T> void onHttpData(T object, String cmd)
    {
        super.onHttpData(object, cmd);
        switch (cmd)
        {
            case "verifyPhoneCode"://发送验证码成功
                ToastUtil.showToast(this, R.string.get_verfication_code);
                // Only the label is set here. The first delayed tick in handleMessage2 disables
                // the button and keeps the count going.
                countdownSeconds = 60;
                btnVerificationCode.setText(countdownSeconds + "s");
                handler.sendEmptyMessageDelayed(100, 1000);
                break;
            case "editUserPhone"://验证码修改手机号成功
                // The stored phone is the area code text, a space, then the number; for example
                // "+1" and "5550100" give "+1 5550100".
                app.getUserData().setPhone(areaCode + " " + phone);//修改本地用户手机号
                finish();
                break;
            case "addUserInfo"://绑定成功,进入首页
                // Unlike skip, this branch does not finish the activity, so this screen stays on
                // the back stack beneath the home page.
                Intent intent = new Intent(this, HomepageActivity.class);
                startActivity(intent);
                break;
        }
    }
}
