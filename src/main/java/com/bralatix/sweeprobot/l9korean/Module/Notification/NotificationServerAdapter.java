/*
 * Shows server notifications in a RecyclerView, using the same row layout as the device list. Each
 * NotificationServer row shows its message content as the title and its creation time, with the
 * content line hidden. setServers swaps in a new list by reference and redraws every row; before
 * that, the adapter reports zero items.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationServer;
import com.bralatix.sweeprobot.l9korean.R;

import java.util.ArrayList;

public class NotificationServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NotificationServer> servers;

    private LayoutInflater inflater;

    public NotificationServerAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data has arrived.
        return servers != null ? servers.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { // 从新绑定布局
        // The cast holds because onCreateViewHolder only ever creates a ServerViewHolder.
        ServerViewHolder serverHolder = (ServerViewHolder)holder;
        NotificationServer server = servers.get(position);
        serverHolder.titleView.setText(server.getMessageContent());
        // The shared row layout has a content line that this list does not fill, so it is hidden
        // on every bind.
        serverHolder.contentView.setVisibility(View.GONE);
        serverHolder.timeView.setText(server.getCreateTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) { // 创建布局
        View view = inflater.inflate(R.layout.recyclerview_item_notification,
                viewGroup,
                false
        );
        return new NotificationServerAdapter.ServerViewHolder(view);
    }

    public void setServers(ArrayList<NotificationServer> servers) {
        this.servers = servers;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, when the holder is created, not on every bind.
     */
    private static class ServerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;

        public ServerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            contentView = (TextView)itemView.findViewById(R.id.tv_content);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }
}
