/*
 * Completes a password reset from the identifier, area code and verification code that the
 * previous screen put in the intent. On the next button it checks that the two typed passwords are
 * non-empty, that they match and that they pass the password validator, then sends either the
 * e-mail or the phone reset request. Two eye buttons each switch one field between masked and
 * visible text. When reset data comes back, it shows a success toast and opens the login screen
 * with a login type chosen from the reply's tag.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.InputValidator;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.re_edt_pwd)
    EditText reEdtPwd;
    @BindView(R.id.tv_input_password_tip)
    TextView tvInputPasswordTip;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_password_show)
    ImageButton btnPasswordShow;
    @BindView(R.id.btn_repwd_show)
    ImageButton btnRepwdShow;
  /**
   * Each flag belongs to one field and one eye button. False means the next tap reveals that
   * field's text.
   */
  private   boolean passwordVisible = false;
  private   boolean repwdVisible = false;

  private AccountRequests accountRequest;


    /**
     * The three extras are read in setupListeners, and getStringExtra gives null for any extra the
     * caller left out. They are sent exactly as received and never checked again here.
     */
    private String phoneOrEmail;

    private String areaCode;

    private String verifyCode;

    /**
     * Reads the account data that the verification step handed over. The request builder created
     * here must exist before the next button is tapped.
     */
    @Override protected void setupListeners(Bundle savedInstanceState) {
        accountRequest = new AccountRequests();
        phoneOrEmail = getIntent().getStringExtra("phoneOrEmail");
        verifyCode = getIntent().getStringExtra("verifyCode");
        areaCode=getIntent().getStringExtra("areaCode");
    }

    /**
     * ButterKnife.bind must run after addContentLayout so the bound ids can be found in the
     * inflated layout.
     */
    @Override protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.login_change_password);
        addContentLayout(R.layout.activity_reset_password);
        ButterKnife.bind(this);
    }

    /**
     * Handles the next button and both eye buttons. The base class click handler runs first for
     * each of them.
     */
    @OnClick({ R.id.btn_next, R.id.btn_password_show, R.id.btn_repwd_show })
    public void onclick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.btn_next:
            // Both entries are trimmed before any check, so "  abc1" and "abc1" count as equal,
            // and leading or trailing spaces are never sent.
            String pwd = edtPwd.getText().toString().trim();
            String rePwd = reEdtPwd.getText().toString().trim();
            // Checks run in a fixed order: empty, then mismatch, then validator. Each one returns
            // before the next, so only the first failing rule stops the click, and no request goes
            // out until all three pass.
            if (pwd.isEmpty() || rePwd.isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.login_input_password_empty));
                return;
            }
            if (!pwd.equals(rePwd)) {
                ToastUtil.showToast(this, getString(R.string.login_input_password_eeror));
                return;
            }
            if (!InputValidator.checkPassword(this, pwd)) {
                return;
            }
            ApiRequest request;
            // area code "-1" marks an e-mail account
            if ("-1".equals(areaCode)) {
                Logger.d("phoneOrEmail=  "+phoneOrEmail);
                request = accountRequest.requestForgetPasswordByEmail(phoneOrEmail, verifyCode, pwd);
            } else {
                // Only the phone request takes the area code. The e-mail request sends the
                // address, code and new password.
                request = accountRequest.requestForgetPasswordByPhone(phoneOrEmail, areaCode, verifyCode, pwd);
            }
            // The base class sends the request. The reply comes back through onHttpData with the
            // tag that the request carries.
            request(request);
            break;
        case R.id.btn_password_show:
            if (!passwordVisible) {
                passwordVisible = true;
                btnPasswordShow.setImageResource(R.drawable.button_password_show);
                // The visible-password variation shows the characters while keeping the text input
                // class. The else branch goes back to the masking variation, and the icon changes
                // in the same step so it always shows the current state.
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordVisible = false;
                btnPasswordShow.setImageResource(R.drawable.button_password_hide);
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            break;
        case R.id.btn_repwd_show:
            if (!repwdVisible ) {
                repwdVisible = true;
                btnRepwdShow.setImageResource(R.drawable.button_password_show);
                reEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                repwdVisible = false;
                btnRepwdShow.setImageResource(R.drawable.button_password_hide);
                reEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            }
            break;
        }
    }

    /**
     * The success toast appears for every data callback. The tag then sets LOGIN_TYPE to 1 after
     * the phone reset or 2 after the e-mail reset. Any other tag opens login without that extra.
     */
    @Override protected <T> void onHttpData(T result, String tag) {
        super.onHttpData(result, tag);
        Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
        ToastUtil.showToast(this, getString(R.string.reset_pwd_success));
        switch (tag) {
        case "forgetPasswordByPhone":
            intent.putExtra("LOGIN_TYPE", 1);

            break;
        case "forgetPasswordByEmail":
            intent.putExtra("LOGIN_TYPE", 2);
            break;
        }
        startActivity(intent);
    }
}
