/*
 * Offers two backend choices. When one row is tapped, that choice's API base URL and host name are
 * saved through ServerConfig. initData adds the layout before ButterKnife binds the rows, since
 * binding looks the rows up inside that content.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ServerConfig;

public class SelectServerActivity extends BaseActivity
{
    @BindView(R.id.llayout_test)
    LinearLayout llayoutTest;
    @BindView(R.id.llayout_really)
    LinearLayout llayoutReally;

    @Override
    protected void setupListeners(Bundle savedInstanceState)
    {

    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setTitle("切换服务器");
        addContentLayout(R.layout.activity_select_server);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.llayout_test, R.id.llayout_really})
    public void onClick(View view)
    {
        super.onClick(view);
        // The empty defaults are never saved. Any other id returns before saveServerUrls, so only
        // the two bound rows change the stored server.
        String url = "";
        String hostName = "";
        switch (view.getId())
        {
            case R.id.llayout_test:
                url = "http://test.server.example:8007/api/";
                hostName = "192.168.18.253";
                break;
            case R.id.llayout_really:
                url = "http://api.server.example/api/";
                hostName = "api.server.example";
                break;
            default:
                return;
        }
        // The URL and the host name are saved as a pair in one call, so both always come from the
        // same branch.
        ServerConfig.saveServerUrls(url, hostName);
    }

}
