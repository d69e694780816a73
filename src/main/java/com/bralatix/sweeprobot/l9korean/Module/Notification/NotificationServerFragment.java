/*
 * Lists server notifications on the second page of the notification screen. The list may arrive
 * before or after the view exists. updateServers always stores it, but passes it to the adapter
 * only once initData has created the adapter. initData in turn hands over any list stored earlier.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationServer;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;

import java.util.ArrayList;

public class NotificationServerFragment extends BaseFragment {

    private NotificationServerAdapter serverAdapter;
    /**
     * Latest list from updateServers, kept so that initData can show a list that came in before
     * the adapter existed.
     */
    private ArrayList<NotificationServer> servers;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        serverAdapter = new NotificationServerAdapter(getActivity());
        recyclerView.setAdapter(serverAdapter);
        // Null when no reply has arrived yet; the adapter then shows zero rows until updateServers
        // is called.
        if (servers != null) {
            serverAdapter.setServers(servers);
        }
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        addContentLayout(R.layout.fragment_notification);
        ButterKnife.bind(this, parentView);
    }

    /**
     * A list that arrives before initData is kept and shown once the view is made.
     */
    public void updateServers(ArrayList<NotificationServer> servers) {
        this.servers = servers;
        // Null until initData has run.
        if (serverAdapter == null) {
            return;
        }
        serverAdapter.setServers(servers);
        serverAdapter.notifyDataSetChanged();
    }
}
