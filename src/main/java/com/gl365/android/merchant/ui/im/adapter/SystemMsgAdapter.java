/*
 * Backs the system-message list: each row shows a SystemMsgEntity's title, its content and a
 * display form of its send time. The backing list is held by reference and can be replaced,
 * cleared or appended to by the owning screen, and getCount treats a null list as empty. Tapping a
 * row either shows a failure toast when the title, content or time is null or empty, or opens
 * SystemMsgDetailActivity with those three strings as extras.
 */
package com.gl365.android.merchant.ui.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.SystemMsgEntity;
import com.gl365.android.merchant.ui.im.SystemMsgDetailActivity;
import com.gl365.android.merchant.utils.DateUtilDFS;
import com.gl365.android.merchant.utils.ToastUtils;

import java.util.Date;
import java.util.List;

/**
 * 我的消息页面 系统消息
 */
public class SystemMsgAdapter extends BaseAdapter {
    public Context context;
    private LayoutInflater mInflater;// 动态布局映射
    /**
     * Held by reference, so clearing or appending also changes the caller's list; getItem and
     * getView rely on it being non-null whenever getCount is above 0.
     */
    private List<SystemMsgEntity> inviteUsers;

    public SystemMsgAdapter(Context context, List<SystemMsgEntity> noticeList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.inviteUsers = noticeList;
    }

    /**
     * Unlike reFreshSystemMsg, this does not call notifyDataSetChanged; the caller must do so
     * before the list redraws.
     */
    public void setNoticeList(List<SystemMsgEntity> noticeList) {
        this.inviteUsers = noticeList;
    }

    /**
     * 清空已经加载的数据
     */
    public void emptyDataCollection() {
        // The null check lets this run before any list was supplied; the notify still tells the
        // view there are now no rows.
        if (inviteUsers != null) {
            inviteUsers.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public void reFreshSystemMsg(List<SystemMsgEntity> list) {
        this.inviteUsers = list;
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     */
    public void appendDataCollection(List<SystemMsgEntity> dataCollection) {
        // Needs a non-null current list and sends no notify, so notifyDataSetChanged must follow
        // before the new rows appear.
        this.inviteUsers.addAll(dataCollection);
    }

    @Override
    public int getCount() {
        return inviteUsers == null ? 0 : inviteUsers.size();
    }

    @Override
    public SystemMsgEntity getItem(int position) {
        return inviteUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 加载布局 填充数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderx holder = null;
        // New rows inflate item_system_msg and cache their three TextViews in a ViewHolderx;
        // recycled rows read the holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_system_msg, null);
            holder = new ViewHolderx();
            holder.tv_mymsg_name = (TextView) convertView.findViewById(R.id.tv_mymsg_name);// 系统消息标题
            holder.tvcontext = (TextView) convertView.findViewById(R.id.tv_mymsg_content);// 系统消息内容
            holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);// 发送时间
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderx) convertView.getTag();
        }
        final SystemMsgEntity notice = inviteUsers.get(position);
        // 系统标题
        final String title = notice.getTitle();
        holder.tv_mymsg_name.setText(title);

        // 发送时间
        final String date = notice.getTime();
        // The raw time string goes through DateUtilDFS into a Date and then into the text shown in
        // the row.
        Date dat = DateUtilDFS.stringToShortDate(date);
        String time = DateUtilDFS.getTimeDisplay(dat);
        holder.tv_times.setText(time);

        // 系统通知的内容
        final String content = notice.getContent();
        holder.tvcontext.setText(content);
        // The listener is reset on every bind, so a recycled row always opens the item it now
        // shows; it reads the final locals title, content and date.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断如果标题,时间,内容有一项为null或者为空,就提示获取失败.
                if (title == null || title.equals("") || content == null || content.equals("") || date == null || date.equals("")) {
                    ToastUtils.showShortToast(context, "获取信息失败!", "1", "error");
                } else {
                    Intent intent = new Intent();
                    // The unformatted time string is passed on, not the display text shown in the
                    // row.
                    intent.putExtra("date", date);
                    intent.putExtra("content", content);
                    intent.putExtra("title", title);
                    intent.setClass(context, SystemMsgDetailActivity.class);
                    context.startActivity(intent);// 启动系统消息详情页面
                }

            }
        });
        return convertView;
    }

    /**
     * 布局中的控件
     */
    public class ViewHolderx {
        /**
         * 系统消息标题
         */
        public TextView tv_mymsg_name;
        /**
         * 系统消息内容
         */
        public TextView tvcontext;
        /**
         * 发送时间
         */
        public TextView tv_times;

    }
}
