package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.os.Bundle;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

import java.util.Map;

/**
 * Product guide: shows the product information the server returns for the user (getProductionInfo),
 * one "name: value" line per field.
 */
public class ProductionGuideActivityNew extends BaseActivity {

    private TextView tvProductionInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.homepage_menu_guide);
        addContentLayout(R.layout.activity_production_guide);
        tvProductionInfo = (TextView) findViewById(R.id.tv_production_info);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // The reply arrives in onHttpData under the tag "getProductionInfo".
        request(UserRequests.getProductionInfo(MyApplication.getInstance().getUserData().getUserId()));
    }

    @Override
    protected <T> void onHttpData(T data, String methodName) {
        super.onHttpData(data, methodName);
        // A null payload leaves the text as it was.
        if ("getProductionInfo".equals(methodName) && data != null) {
            // The payload is untyped: a JSON object arrives as a Map, anything else is shown as text.
            if (data instanceof Map) {
                StringBuilder builder = new StringBuilder();
                // Lines follow the Map's own iteration order.
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                    builder.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
                }
                // trim drops the last newline: {a=1, b=2} shows as "a: 1" and "b: 2" on two lines.
                tvProductionInfo.setText(builder.toString().trim());
            } else {
                tvProductionInfo.setText(String.valueOf(data));
            }
        }
    }
}
