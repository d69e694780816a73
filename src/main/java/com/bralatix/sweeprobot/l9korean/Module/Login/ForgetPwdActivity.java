/*
 * First step of password recovery. The caller's intent sets phone or e-mail mode, and the mode
 * decides which input row is visible. The code button asks the server to send a verification code
 * to the entered number, with its area code, or to the entered address. On success it starts a
 * countdown driven by delayed handler messages, which keeps the button disabled from the first
 * tick until the count is used up. The next button asks the server to check the code, and after a
 * successful check it forwards the number or address, the area code and the code to
 * ChangePwdActivity.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.SelectCountry.SelectCountryActivity;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.InputValidator;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class ForgetPwdActivity extends BaseActivity {


    @BindView(R.id.tv_area_cold)
    TextView tvAreaCold;
    @BindView(R.id.edt_phone_email)
    EditText edtPhoneEmail;
    @BindView(R.id.edt_email)
    EditText edtEmail;

  @BindView(R.id.phone_rl)
  RelativeLayout phoneRl;
  @BindView(R.id.email_rl)
  RelativeLayout emailRl;

    @BindView(R.id.edt_verification_code)
    EditText edtVerificationCode;
    @BindView(R.id.btn_verification_code)
    Button btnVerificationCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rlayout_verification_code)
    RelativeLayout rlayoutVerificationCode;
    private AccountRequests accountRequest;

    /**
     * Seconds left before another code can be requested. It is set to 60 when a send succeeds and
     * lowered by one on each tick message.
     */
    private int countdownSeconds;

    /**
     * 1:手机 2：邮箱
     */
    private int type;

    /**
     * These four are captured when next is tapped, not when the code is sent, so
     * openChangePassword forwards exactly what the server checked.
     */
    private String phone;

    private String email;

    private String areaCode;

    private String verificationCode;

    /**
     * This touches bound views, so it can only run after ButterKnife.bind has filled phoneRl and
     * emailRl.
     */
    private void updateInputLayout(){
      if(type==1){
        phoneRl.setVisibility(View.VISIBLE);
        emailRl.setVisibility(View.GONE);
      }else  if(type==2){
        phoneRl.setVisibility(View.GONE);
        emailRl.setVisibility(View.VISIBLE);
      }


    }

    /**
     * updateInputLayout uses views bound in initData, so initData must have run before this
     * method.
     */
    @Override protected void setupListeners(Bundle savedInstanceState) {
        accountRequest = new AccountRequests();
        type = getIntent().getIntExtra("type",-1);
      updateInputLayout();


    }

    @Override protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                tvAreaCold.setText("+" + bundle.getString("ccode"));
                break;
        }
    }


  /**
   * The address is read into a local, and the email field is only set by next. Nothing is sent
   * unless the validator accepts the address.
   */
  private void sendEmailCode() {
    String email = edtEmail.getText().toString().trim();
    if (!InputValidator.checkEmail(this, email)) {
      return;
    }
    request(accountRequest.requestVerifyEmailCode(email, "2"));
  }

  private void sendPhoneCode(){
    String phone = edtPhoneEmail.getText().toString().trim();
    String areaCode = tvAreaCold.getText().toString().trim();
    // An empty number stops with a toast. The area-code label text is sent exactly as shown, plus
    // sign included.
    if (phone != null && phone.isEmpty()) {
      ToastUtil.showToast(this, getString(R.string.login_input_phone));
      return;
    }
    request(accountRequest.requestVerifyPhoneCode(phone, areaCode,  "2"));

  }

  @Override
  @OnClick({R.id.btn_next , R.id.iv_back ,R.id.tv_area_cold, R.id.btn_verification_code})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
          case R.id.iv_back:
            finish();
            break;
            case R.id.btn_next:
                // The request is assigned in the phone and e-mail branches. Any other type returns
                // before a request is sent.
                final ApiRequest request;
                 verificationCode = edtVerificationCode.getText().toString().trim();
                if (type==1){
                  phone = edtPhoneEmail.getText().toString().trim();
                  areaCode = tvAreaCold.getText().toString().trim();
                  // The number is checked first, then the code, and only the first empty one is
                  // reported.
                  if (phone != null&&phone.isEmpty()) {
                    ToastUtil.showToast(this, getString(R.string.login_input_phone));
                    return;
                  }
                  if (verificationCode != null&&verificationCode.isEmpty()) {
                    ToastUtil.showToast(this, getString(R.string.login_input_verification_code));
                    return;
                  }
                  request = UserRequests.checkPhoneCode(phone, areaCode, verificationCode);
                }else if (type==2){

                  email = edtEmail.getText().toString().trim();
                  if (!InputValidator.checkEmail(this, email)) {
                    return;
                  }
                  // The e-mail branch validates the address and then sends it with the trimmed
                  // code.
                  request = UserRequests.checkEmailCode(email, verificationCode);
                }else{
                  return;
                }
                request(request);
                break;
            case R.id.tv_area_cold:
                Intent intent = new Intent(ForgetPwdActivity.this, SelectCountryActivity.class);
                startActivityForResult(intent, 20);
                break;

          case R.id.btn_verification_code:

            // Sends a code for the current mode. Any other type makes this tap do nothing.
            if (type==1){
              sendPhoneCode();
            }else if (type==2){
              sendEmailCode();
            }
            break;
        }
    }




    @Override
    protected <T> void onHttpData(T result, String tag) {
        super.onHttpData(result, tag);

        // Both send replies start the countdown, and both check replies open the change-password
        // screen.
        switch (tag){
          case "verifyPhoneCode":
          case "verifyEmailCode":
            ToastUtil.showToast(this,R.string.get_verfication_code);
            countdownSeconds = 60;
            btnVerificationCode.setText(countdownSeconds + "s");
            // Clearing pending messages first stops a countdown that is already running. A second
            // successful send therefore restarts at 60 instead of adding a second tick every
            // second.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(100, 1000);

            break;
            case "checkPhoneCode":
            case "checkEmailCode":
                openChangePassword();
                break;

        }
    }

    /**
     * Area code "-1" is the marker ChangePwdActivity uses to choose the e-mail reset. Phone mode
     * forwards the label text, plus sign included.
     */
    private void openChangePassword() {

        Intent intent = new Intent(ForgetPwdActivity.this, ChangePwdActivity.class);
         intent.putExtra("verifyCode", verificationCode);
      if(type ==1){
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("phoneOrEmail", phone);
      }else   if(type ==2){
        intent.putExtra("areaCode", "-1");
        intent.putExtra("phoneOrEmail",email);
      }

        startActivity(intent);
    }

    /**
     * Each message 100 lowers the count by one and posts the next message one second later.
     * Starting from 60, the button shows "59s" after one second and "0s" after sixty. One second
     * later it shows the send label again and is re-enabled.
     */
    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        if(msg.what==100){
            if(countdownSeconds == 0){
                btnVerificationCode.setText(getResources().getString(R.string.login_send_verification_code));
                btnVerificationCode.setEnabled(true);
                handler.removeMessages(100);
                return;
            }else {
                countdownSeconds--;

                btnVerificationCode.setText(countdownSeconds+"s");
                btnVerificationCode.setEnabled(false);
                // Pending tick messages are removed before the next one is posted, so at most one
                // tick is queued at a time.
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
