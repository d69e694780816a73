/*
 * Screen for binding a phone number to the account or changing it, confirmed with a verification
 * code requested for that number. The IsBindPhone intent extra chooses the mode in setupListeners.
 * That choice also decides whether the password row shows and whether WeChat accounts get an
 * unbind button. onClick validates the text boxes and sends requests through request; results come
 * back by API name to onHttpData, which updates the app's UserData and closes the screen. A
 * successful code request starts a one-second countdown, driven by message 100 through
 * handleMessage2, that keeps the code button disabled until it reaches zero.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyAccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Homepage.HomepageActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.SelectCountry.SelectCountryActivity;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.CommonDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.InputValidator;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class EditPhonelActivity extends BaseActivity {

    @BindView(R.id.editText_input)
    EditText editTextInput;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_area_cold)
    TextView tvAreaCold;
    @BindView(R.id.edt_verification_code)
    EditText edtVerificationCode;
    @BindView(R.id.btn_verification_code)
    Button btnVerificationCode;
    /**
     * Seconds left before another code may be requested; set to 60 by a verifyPhoneCode result and
     * lowered by one per tick in handleMessage2.
     */
    private int countdown;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.btn_password_show)
    ImageButton btnPasswordShow;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.pwd_rl)
    RelativeLayout pwdRl;

    private String phone;
    private String areaCode;
    /**
     * Taken in initData and read only by the editUserInfo and cancelUserInfo results; the rest of
     * the screen uses currentUser.
     */
    private UserData userData;
    /**
     * Starts false and is flipped by each press of btnPasswordShow.
     */
    private boolean passwordVisible;
    private AccountRequests accountHttpService;
    /**
     * True means the account's existing phone is being changed; false means a phone is being
     * bound, and only then must a WeChat account also enter a password.
     */
    private boolean isBindPhone;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private void setTitleRes(int strRes) {
        tv_title.setText(strRes);
    }

    private CommonDialog dialog;
    /**
     * Read in setupListeners; its WeChat flag picks the validation and request path, and its user
     * id goes into the code, addUserInfo and cancel requests.
     */
    private UserData currentUser;

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what){
            case 100:
                // At zero the label and enabled state come back and no further tick is posted.
                // Starting from 60, the button shows 59s after one second and 0s after sixty, and
                // is usable again one tick later.
                if (countdown == 0) {
                    btnVerificationCode.setText(getResources().getString(R.string.login_send_verification_code));
                    btnVerificationCode.setEnabled(true);
                    handler.removeMessages(100);
                    return;
                }
                countdown--;
                btnVerificationCode.setText(countdown + "s");
                btnVerificationCode.setEnabled(false);
                // Clearing pending ticks before posting the next keeps a single tick in flight, so
                // the count drops by one per second.
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000L);
                break;
        }
    }


    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        accountHttpService = new AccountRequests();
        isBindPhone = getIntent().getBooleanExtra("IsBindPhone", false);
        currentUser = app.getUserData();
        // pwdRl is filled by ButterKnife.bind in initData, so that binding has to have run before
        // this method.
        if (isBindPhone) {
            setTitleRes(R.string.account_change_phone);
            pwdRl.setVisibility(View.GONE);
            // Only WeChat accounts changing an existing phone get the right-hand button, which
            // opens the dialog in onRightButtonClick.
            if(currentUser.getIsWxAccount()) {
                setRightButtonIcon(R.string.cancle_phone, R.drawable.unbind_image);
            }
        } else {
            setTitleRes(R.string.account_bind_phone);
            if(currentUser.getIsWxAccount()) {
                pwdRl.setVisibility(View.VISIBLE);
            } else {
                pwdRl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout has to be added before ButterKnife.bind, because binding looks up each view
        // id in it and throws on a missing one.
        addContentLayout(R.layout.activity_edit_phone);
        ButterKnife.bind(this);
        userData = MyApplication.getInstance().getUserData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 20 matches the country picker started from tv_area_cold. Only null data
            // is skipped and resultCode is not read. A returned ccode of "1" sets the label to
            // "+1", and that label text, plus sign included, is what later requests send as
            // areaCode.
            case 20:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String ccode = bundle.getString("ccode");
                    tvAreaCold.setText("+" + ccode);
                }
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.btn_verification_code, R.id.btn_confirm, R.id.tv_area_cold, R.id.btn_password_show})
    public void onClick(View view) {
        super.onClick(view);
        ApiRequest appRequest;
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_area_cold:
                //地区码
                Intent intent = new Intent(this, SelectCountryActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.btn_verification_code:
                //发送验证码
                phone = editTextInput.getText().toString().trim();
                areaCode = tvAreaCold.getText().toString().trim();
                if(phone.isEmpty()){
                    ToastUtil.showToast(EditPhonelActivity.this, R.string.login_input_phone);
                    return;
                }
                // The password is checked here as well as on confirm, so a missing or invalid
                // password in the WeChat bind flow is reported before a code is requested.
                if(currentUser.getIsWxAccount() && ! isBindPhone) {
                    String password = edtPassword.getText().toString().trim();
                    if (password.isEmpty()) {
                        ToastUtil.showToast(EditPhonelActivity.this, R.string.login_input_password);
                        return;
                    } else if (!InputValidator.isPasswordValid(password)) {
                        ToastUtil.showToast(EditPhonelActivity.this, R.string.login_input_password_format_error);
                        return;
                    }
                }
                appRequest = accountHttpService.requestVerifyPhoneCodeWithUser(phone, areaCode,
                        "3", currentUser.getUserId());
                request(appRequest);
                break;
            case R.id.btn_confirm:
                phone = editTextInput.getText().toString().trim();
                areaCode = tvAreaCold.getText().toString().trim();
                String authCode = edtVerificationCode.getText().toString().trim();
                if(phone.isEmpty()){
                    ToastUtil.showToast(EditPhonelActivity.this, R.string.dialog_input_null);
                    return;
                }
                if(currentUser.getIsWxAccount() && ! isBindPhone) {
                    String password = edtPassword.getText().toString().trim();
                    if (password.isEmpty()) {
                        ToastUtil.showToast(EditPhonelActivity.this, R.string.login_input_password);
                        return;
                    } else if (!InputValidator.isPasswordValid(password)) {
                        ToastUtil.showToast(EditPhonelActivity.this, R.string.login_input_password_format_error);
                        return;
                    }
                }
                // trim has already run, so a code of only spaces counts as blank and stops the
                // request.
                if(authCode == null || "".equals(authCode)) {
                    ToastUtil.showToast(EditPhonelActivity.this, R.string.login_input_verification_code);
                    return;
                }
                // Fields phone and areaCode are kept so that onHttpData can store the same values
                // that were submitted. A WeChat account binding its phone sets its password with
                // it (addUserInfo, as on the WeChat bind screen).
                appRequest = currentUser.getIsWxAccount() && ! isBindPhone
                        ? UserRequests.addUserInfo(phone, areaCode, authCode,
                                edtPassword.getText().toString().trim(), currentUser.getUserId())
                        : UserRequests.editUserPhone(phone,areaCode,authCode,app.getUserData().getUserId());
                request(appRequest);
                break;

            case R.id.btn_password_show:
                // Each press swaps between the visible-password and hidden-password input types
                // and changes the icon to match.
                if (!passwordVisible) {
                    passwordVisible = true;
                    btnPasswordShow.setImageResource(R.drawable.button_password_show);
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordVisible = false;
                    btnPasswordShow.setImageResource(R.drawable.button_password_hide);
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // A new dialog is built on every press. Confirming sends cancelUserInfo, handled in
        // onHttpData; the negative listener does nothing of its own.
        dialog = new CommonDialog(this);
        dialog.setup();
        dialog.setTitle(getString(R.string.unbind_phone_title));
        dialog.setMessage(getString(R.string.wx_unbind_phone));
        dialog.show();
        dialog.setPositiveButton(getString(R.string.dialog_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(accountHttpService.requestCancelUserInfo(currentUser.getUserId()));
            }
        });
        dialog.setNegativeButton(getString(R.string.dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected <T> void onHttpData(T result, String api) {
        super.onHttpData(result, api) ;
        // Cases that break fall through to finish() and close the screen. verifyPhoneCode and
        // unknown names return and leave it open; cancelUserInfo ends the process itself.
        switch (api) {
            case "verifyPhoneCode"://验证码
                ToastUtil.showToast(EditPhonelActivity.this, R.string.get_verfication_code);
                // The first tick, one second later, disables the button and shows 59s.
                countdown = 60;
                btnVerificationCode.setText(countdown + "s");
                handler.sendEmptyMessageDelayed(100, 1000L);
                return;
            case "addUserInfo":
            case "editUserPhone":
                // Stores area code, a space and the number, so a picked "+1" with "5551234"
                // becomes "+1 5551234".
                app.getUserData().setPhone(areaCode + " " + phone);
                break;
            case "editUserInfo":
                // Builds the same format from the current text boxes rather than the saved fields,
                // then persists it and shows a toast.
                userData.setPhone(tvAreaCold.getText().toString().trim() + " " + editTextInput.getText().toString().trim());
                userData.saveToSharePreferences(this);
                ToastUtil.showToast(this, R.string.dialog_edit_success);
                break;
            case "cancelUserInfo":
                // The socket is closed first. The new UserData carries over only phone and email
                // and is saved before the homepage is started with CLEAR_TOP and SINGLE_TOP and
                // the process is killed.
                MyApplication.getInstance().closeSocket();
                UserData user = new UserData();

                user.setPhone(userData.getPhone());
                user.setEmail(userData.getEmail());
                user.saveToSharePreferences(this);
                Intent intent = new Intent(this, HomepageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                Process.killProcess(Process.myPid());
                System.exit(0);
                return;
            default:
                return;
        }
        finish();
    }
}
