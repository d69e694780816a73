/*
 * Asks the server to recover the password for an account given by phone number or by e-mail. A
 * slide-down chooser sets the mode. E-mail hides the area-code label and switches to an e-mail
 * keyboard, while phone shows the label and switches to a phone keyboard, and both choices close
 * the chooser. Tapping the area code opens the country picker, and its result fills the label. On
 * confirm, the text is sent as entered in e-mail mode, or prefixed with the area code and a space
 * in phone mode, and a successful reply's message is shown in a loading dialog.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.SelectCountry.SelectCountryActivity;
import com.bralatix.sweeprobot.l9korean.Widget.SlideUtils;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.LoadingDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.btn_select)
    ImageButton btnSelect;
    @BindView(R.id.edt_input)
    EditText edtInput;
    @BindView(R.id.llayout_select)
    LinearLayout llayoutSelect;
    @BindView(R.id.tv_area_cold)
    TextView tvAreaCold;

    /**
     * True while the chooser panel is slid into view. The toggle and both mode buttons update it
     * each time they animate the panel.
     */
    private boolean isExtend = false;
    /**
     * 1: phone, 2: e-mail
     */
    private int type = 1;

    private AccountRequests accountRequest;
    private LoadingDialog loadingDialog;

    @Override protected void setupListeners(Bundle savedInstanceState) {
        MyApplication.getInstance().getUserData();
        // The request builder used by confirm. It must exist before the first confirm tap.
        accountRequest = new AccountRequests();
    }

    @Override protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.login_retrieve_password);
        addContentLayout(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        // The dismiss callback closes this same dialog, so the dialog closes whenever that
        // callback fires.
        loadingDialog.setDismissListener(new LoadingDialog.DismissListener() {
            @Override public void onDismiss() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Request code 20 matches the one used to start the country picker. A picker that returns no
     * intent leaves the label as it was. The ccode extra is shown with "+" in front, so "1"
     * becomes "+1".
     */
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

    @Override
    @OnClick({ R.id.btn_confirm, R.id.btn_select_email, R.id.btn_select_phone, R.id.rlayout_select, R.id.tv_area_cold })
    public void onClick(View view) {
        super.onClick(view);
        String content;
        ApiRequest request;
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The entry is trimmed, and an empty entry stops with a toast before any request
                // is built.
                content = edtInput.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtil.showToast(this, R.string.dialog_input_null);
                    return;
                }
                // type stays 1 until the e-mail option is chosen, so phone mode is the default.
                switch (type) {
                    case 2:
                        // The first argument tells the request which kind of account the content
                        // is: 2 for e-mail, 1 for phone, the same values the type field holds.
                        request = accountRequest.requestUserPassword(2, content);
                        request(request);
                        break;
                    case 1:
                        // The label text and the number are joined by one space, so "+1" and
                        // "5550100" are sent as "+1 5550100".
                        content = tvAreaCold.getText().toString().trim() + " " + content;
                        request = accountRequest.requestUserPassword(1, content);
                        request(request);
                        break;
                }
                break;
            case R.id.btn_select_email:
                type = 2;
                tvAreaCold.setVisibility(View.GONE);
                edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // In e-mail mode the left padding drops from 50dp to 5dp, and phone mode puts it
                // back to 50dp. The right padding stays at 50dp in both modes.
                edtInput.setPadding(ScreenUtils.dp2px(5), 0, ScreenUtils.dp2px(50), 0);
                edtInput.setHint(R.string.login_input_email);
                btnSelect.setImageResource(R.drawable.button_share_for_user_email);
                isExtend = false;
                // Closes the chooser with the same call the toggle uses, so isExtend false matches
                // the panel's position.
                SlideUtils.slideOut(llayoutSelect, 300, 0, 0, 0, -llayoutSelect.getHeight());
                break;
            case R.id.btn_select_phone:
                type = 1;
                tvAreaCold.setVisibility(View.VISIBLE);
                edtInput.setInputType(InputType.TYPE_CLASS_PHONE);
                edtInput.setPadding(ScreenUtils.dp2px(50), 0, ScreenUtils.dp2px(50), 0);
                edtInput.setHint(R.string.login_input_phone);
                btnSelect.setImageResource(R.drawable.button_share_for_user_phone);
                isExtend = false;
                SlideUtils.slideOut(llayoutSelect, 300, 0, 0, 0, -llayoutSelect.getHeight());
                break;
            case R.id.rlayout_select:
                // Opens or closes the panel depending on isExtend. Both directions use the panel's
                // current height, so the slide distance follows the laid-out size.
                if (isExtend) {
                    isExtend = false;
                    SlideUtils.slideOut(llayoutSelect, 300, 0, 0, 0, -llayoutSelect.getHeight());
                } else {
                    isExtend = true;
                    SlideUtils.slideIn(llayoutSelect, 300, 0, 0, -llayoutSelect.getHeight(), 0);
                }
                break;
            case R.id.tv_area_cold:
                Intent intent = new Intent(ForgetPasswordActivity.this, SelectCountryActivity.class);
                // Code 20 must match the case handled in onActivityResult, or the chosen area code
                // is ignored.
                startActivityForResult(intent, 20);
                break;
        }
    }

    /**
     * Only the getUserPassword reply is handled here. The dialog is shown first and then given the
     * server's message.
     */
    @Override protected void onHttpSuccess(HttpResponse response, String tag) {
        super.onHttpSuccess(response, tag);

        switch (tag) {

            case "getUserPassword":
                loadingDialog.show();
                loadingDialog.setMessage(response.getMessage());
                break;

        }

    }
}
