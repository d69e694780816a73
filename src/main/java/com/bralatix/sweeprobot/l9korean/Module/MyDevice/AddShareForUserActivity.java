/*
 * Lets the user share a device with another user, identified by user name, phone number or email.
 * A slide-out picker sets shareType and shapes the input field to match; the area-code label opens
 * the country picker, whose result fills that label. Pressing share sends one addSharerUser
 * request for the device serial passed in as the "SN" extra. When a response arrives with that
 * tag, the screen returns DeviceActivity.resultRefresh and closes.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Widget.SelectCountry.SelectCountryActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;
import com.bralatix.sweeprobot.l9korean.Widget.SlideUtils;

public class AddShareForUserActivity extends BaseActivity {

    @BindView(com.bralatix.sweeprobot.l9korean.R.id.edt_input)
    EditText edtInput;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.tv_area_cold)
    TextView tvAreaCold;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.btn_share)
    Button btnShare;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.btn_select)
    ImageButton btnSelect;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.btn_select_username)
    ImageButton btnSelectUsername;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.btn_select_phone)
    ImageButton btnSelectPhone;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.btn_select_email)
    ImageButton btnSelectEmail;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.llayout_select)
    LinearLayout llayoutSelect;

    /**
     * Session user from MyApplication; its user id is the owner sent with every share request.
     */
    private UserData userData;
    /**
     * True while the picker panel is out; it decides whether a tap on rlayout_select slides the
     * panel in or out, and each type choice resets it to false.
     */
    private boolean layoutShown = false;
    /**
     * 1 = user name, 2 = phone, 3 = email. It starts at 2, so a phone request with the area code
     * is sent until another type is picked.
     */
    private int shareType = 2;
    /**
     * Device serial from the "SN" intent extra; getStringExtra gives null when the extra is
     * absent, and that null is passed on to the request.
     */
    private String sn;

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        userData = MyApplication.getInstance().getUserData();
        sn = getIntent().getStringExtra("SN");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be added before ButterKnife.bind so the bound views exist to be found.
        addContentLayout(com.bralatix.sweeprobot.l9korean.R.layout.activity_add_share_user);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 matches the request code used when tv_area_cold opens SelectCountryActivity; the
        // result code is not checked. A returned "ccode" of "82" shows as "+82".
        if (requestCode == 20 && data != null) {
            Bundle bundle = data.getExtras();
            tvAreaCold.setText("+" + bundle.getString("ccode"));
        }
    }

    @Override
    @OnClick({com.bralatix.sweeprobot.l9korean.R.id.iv_back, com.bralatix.sweeprobot.l9korean.R.id.rlayout_select, com.bralatix.sweeprobot.l9korean.R.id.btn_select_email, com.bralatix.sweeprobot.l9korean.R.id.btn_select_phone, com.bralatix.sweeprobot.l9korean.R.id.btn_select_username, com.bralatix.sweeprobot.l9korean.R.id.btn_share, com.bralatix.sweeprobot.l9korean.R.id.tv_area_cold})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.bralatix.sweeprobot.l9korean.R.id.iv_back:
                finish();
                break;
            case com.bralatix.sweeprobot.l9korean.R.id.rlayout_select:
                if (!layoutShown) {
                    // The panel height is read at tap time, so the slide distance follows the
                    // laid-out size of the panel.
                    SlideUtils.slideIn(llayoutSelect, 300, 0, 0, 0 - llayoutSelect.getHeight(), 0);
                    layoutShown = true;
                    break;
                }
                SlideUtils.slideOut(llayoutSelect, 300, 0, 0, 0, 0 - llayoutSelect.getHeight());
                layoutShown = false;
                break;
            case com.bralatix.sweeprobot.l9korean.R.id.tv_area_cold:
                startActivityForResult(new Intent(this, SelectCountryActivity.class), 20);
                break;
            case com.bralatix.sweeprobot.l9korean.R.id.btn_select_email:
                // Each type branch sets the same six things in turn: shareType, area-code
                // visibility, picker icon, keyboard type, left padding and hint. It then slides
                // the panel out. The left padding is 50dp only for phone, where the area-code
                // label sits over the start of the field, and 5dp otherwise.
                shareType = 3;
                tvAreaCold.setVisibility(View.GONE);
                btnSelect.setImageResource(com.bralatix.sweeprobot.l9korean.R.drawable.button_share_for_user_email);
                edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                edtInput.setPadding(ScreenUtils.dpToPx(5.0F), 0, ScreenUtils.dpToPx(50.0F), 0);
                edtInput.setHint(com.bralatix.sweeprobot.l9korean.R.string.device_add_share_email);
                SlideUtils.slideOut(llayoutSelect, 300, 0, 0, 0, 0 - llayoutSelect.getHeight());
                layoutShown = false;
                break;
            case com.bralatix.sweeprobot.l9korean.R.id.btn_select_phone:
                shareType = 2;
                tvAreaCold.setVisibility(View.VISIBLE);
                btnSelect.setImageResource(com.bralatix.sweeprobot.l9korean.R.drawable.button_share_for_user_phone);
                edtInput.setInputType(InputType.TYPE_CLASS_PHONE);
                edtInput.setPadding(ScreenUtils.dpToPx(50.0F), 0, ScreenUtils.dpToPx(50.0F), 0);
                edtInput.setHint(com.bralatix.sweeprobot.l9korean.R.string.device_add_share_phone);
                SlideUtils.slideOut(llayoutSelect, 300, 0, 0, 0, 0 - llayoutSelect.getHeight());
                layoutShown = false;
                break;
            case com.bralatix.sweeprobot.l9korean.R.id.btn_select_username:
                shareType = 1;
                tvAreaCold.setVisibility(View.GONE);
                btnSelect.setImageResource(com.bralatix.sweeprobot.l9korean.R.drawable.button_share_for_user_name);
                edtInput.setInputType(InputType.TYPE_CLASS_TEXT);
                edtInput.setPadding(ScreenUtils.dpToPx(5.0F), 0, ScreenUtils.dpToPx(50.0F), 0);
                edtInput.setHint(com.bralatix.sweeprobot.l9korean.R.string.device_add_share_username);
                SlideUtils.slideOut(llayoutSelect, 300, 0, 0, 0, 0 - llayoutSelect.getHeight());
                layoutShown = false;
                break;

            case com.bralatix.sweeprobot.l9korean.R.id.btn_share:
                // Input is trimmed first, so all-blank text counts as empty; a toast is shown and
                // no request is sent.
                if (edtInput.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast(this, com.bralatix.sweeprobot.l9korean.R.string.dialog_input_null);
                    return;
                }
                // Exactly one of the three identity slots of addSharerUser is filled, by
                // shareType; the other two are passed as null.
                ApiRequest request = null;
                switch (shareType) {
                    case 1:
                        request = RequestFactory.addSharerUser(userData.getUserId(), sn, edtInput.getText().toString().trim(), null, null);
                        break;
                    case 2:
                        // The phone slot joins the area-code label and the number with one space:
                        // "+82" and "1012345678" give "+82 1012345678".
                        request = RequestFactory.addSharerUser(userData.getUserId(), sn, null, tvAreaCold.getText().toString().trim() + " " + edtInput.getText().toString().trim(), null);
                        break;
                    case 3:
                        request = RequestFactory.addSharerUser(userData.getUserId(), sn, null, null, edtInput.getText().toString().trim());
                        break;
                    // shareType is only ever set to 1, 2 or 3 in this class, so this branch
                    // returns without sending anything.
                    default:
                        return;
                }
                requestList(request);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected <T> void onHttpData(T response, String tag) {
        super.onHttpData(response, tag);
        switch (tag) {
            case "addSharerUser":
                setResult(DeviceActivity.resultRefresh);
                finish();
                break;
        }
    }

}
