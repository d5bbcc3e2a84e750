/*
 * Renders notify messages as cards and recycles row views through a NotifyMessageViewHolder stored
 * as the view's tag. Each row is styled first by its command and then by its read and validity
 * status. A "2001" or null command gives the fixed nearby-order text with the tip shown, and any
 * other command gives nickname and content. The status picks the background, the text colors and
 * the status label. The owning NotifyMessageList supplies resources, image display and order
 * loading, and it replaces the data through setMessages.
 */
package com.cp.app.widget.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.util.TimeUtils;

import java.util.List;

class NotifyMessageAdapter extends BaseAdapter {
    
    final NotifyMessageList activity;
    
    private List<NotifyMessageDtoUpdateForValidNew> messages;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The messages list must be non-null, because getCount calls size on it directly.
     */
    NotifyMessageAdapter(NotifyMessageList activity, Context context,
            List messages) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /**
     * Swaps the backing list and redraws at once, so callers need no separate notify.
     */
    final void setMessages(List<NotifyMessageDtoUpdateForValidNew> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id; code that needs a message, such as the delete listener,
        // reads the owning list's messages by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The message is read before any recycling, so the position must be within messages.
        NotifyMessageDtoUpdateForValidNew message = messages.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.notify_message_item, null);
            NotifyMessageViewHolder holder = new NotifyMessageViewHolder(activity);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            holder.nicknameView = (TextView) view.findViewById(R.id.notify_nickname);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            holder.timeView = (TextView) view.findViewById(R.id.message_time);
            holder.photoView = (ImageView) view.findViewById(R.id.partner_photo);
            holder.fromView = (TextView) view.findViewById(R.id.partner_from);
            holder.toView = (TextView) view.findViewById(R.id.partner_to);
            holder.stateIcon = (ImageView) view.findViewById(R.id.dots);
            holder.statusView = (TextView) view.findViewById(R.id.status);
            holder.tipView = (TextView) view.findViewById(R.id.tip);
            // The layout's original text color lists are stored as tags keyed by the view ids, so
            // later binds can restore them before recoloring a recycled row.
            holder.contentView.setTag(R.id.content, holder.contentView.getTextColors());
            holder.tipView.setTag(R.id.tip, holder.tipView.getTextColors());
            view.setTag(holder);
        }

        NotifyMessageViewHolder holder = (NotifyMessageViewHolder) view.getTag();
        // A null entry leaves the recycled view showing whatever it last displayed.
        if (message != null) {
            if (message.getCmd() != null
                    && !message.getCmd().equals("2001")) {

                holder.nicknameView.setVisibility(View.VISIBLE);
                holder.nicknameView.setText(message.getNickname());
                holder.contentView.setText(message.getContent());
                holder.tipView.setVisibility(View.GONE);
            } else {
                holder.nicknameView.setVisibility(View.GONE);
                holder.tipView.setVisibility(View.VISIBLE);
                holder.contentView.setText("您附近有一张新的");
                // Here the content must be non-null and biztypeid must parse as an int, or
                // parseInt throws NumberFormatException; loadOrder receives tipView to fill in.
                if (message.getContent().contains("订单")) {
                    activity.loadOrder(Integer.parseInt(message.getBiztypeid()), message.getIsbid(), holder.tipView);
                }
            }

            // createtime holds milliseconds as text, and both it and the current time are divided
            // by 1000, so "5000" becomes 5 seconds. A non-numeric value throws
            // NumberFormatException, and an empty or null one keeps the recycled row's old time.
            if (message.getCreatetime() != null && !message.getCreatetime().equals("")) {
                holder.timeView.setText(TimeUtils.formatRelativeTime(context, Long.valueOf(message.getCreatetime()) / 1000, TimeUtils.getCurrentMillis() / 1000));
            }
            
            holder.fromView.setText(message.getLocation_from());
            holder.toView.setText(message.getLocation_to());
            // A null photo path is passed as an empty string so the placeholder options show the
            // default avatar.
            if (message.getPhotopath() != null) {
                activity.displayImageWithPlaceholder(holder.photoView, message.getPhotopath());
            } else {
                activity.displayImageWithPlaceholder(holder.photoView, "");
            }

            // The default colors must be restored first because the branches below recolor only
            // some views; the unread branch, for example, leaves content and tip at these
            // defaults.
            holder.contentView.setTextColor((ColorStateList) holder.contentView.getTag(R.id.content));
            holder.tipView.setTextColor((ColorStateList) holder.tipView.getTag(R.id.tip));
            // Read status is checked before validity, so an unread message gets the unread style
            // whatever its valid value; a null readstatus also counts as unread.
            if (!"1".equals(message.getReadstatus())) {

                // 未读
                holder.itemLayout.setBackgroundResource(R.drawable.card_view_radius_bg);
                holder.nicknameView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.fromView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.toView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);

            } else if ("1".equals(message.getValid())) {

                // 已读失效
                holder.itemLayout.setBackgroundResource(R.drawable.history_notity_bg);
                holder.contentView.setTextColor(activity.getResources().getColor(R.color.message_color_grey));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.message_color_grey));
                holder.fromView.setTextColor(activity.getResources().getColor(R.color.message_color_grey));
                holder.toView.setTextColor(activity.getResources().getColor(R.color.message_color_grey));
                holder.tipView.setTextColor(activity.getResources().getColor(R.color.message_color_grey));
                holder.nicknameView.setTextColor(activity.getResources().getColor(R.color.message_color_grey));
                // Only unread rows show the dot icon; every read state hides it and shows a status
                // label instead.
                holder.stateIcon.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("失效");
                holder.statusView.setTextColor(activity.getResources().getColor(R.color.invalid_red));
            } else if ("2".equals(message.getValid())) {
                // 已读取消
                holder.itemLayout.setBackgroundResource(R.drawable.card_view_radius_bg);
                holder.nicknameView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.fromView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.toView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.stateIcon.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("已取消");
                holder.statusView.setTextColor(activity.getResources().getColor(R.color.cancel_orange));
            } else {
                // 已读有效
                holder.itemLayout.setBackgroundResource(R.drawable.card_view_radius_bg);
                holder.nicknameView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.fromView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.toView.setTextColor(activity.getResources().getColor(R.color.default_text_color_black));
                holder.stateIcon.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("有效");
                holder.statusView.setTextColor(activity.getResources().getColor(R.color.normal_green));
            }

        }

        return view;
    }
}
