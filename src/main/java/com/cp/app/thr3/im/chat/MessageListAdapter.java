package com.cp.app.thr3.im.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.MessageListDto;
import com.cp.app.util.TimeUtils;

import log.Logger;

/**
 * Reads fragment.messageList on every call, so replacing the list must be followed by
 * notifyDataSetChanged.
 */
class MessageListAdapter extends BaseAdapter {

	
	final MessageListFragment fragment;

	MessageListAdapter(MessageListFragment messageListFragment) {
    this.fragment = messageListFragment;
    
}

	@Override
	public int getCount() {
		return fragment.messageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are unused here. Rows are addressed by position in fragment.messageList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MessageViewHolder messageViewHolder;

        // A row is inflated once and its holder stored as the tag. Recycled rows reuse the holder
        // instead of calling findViewById.
        if (view == null) {
            messageViewHolder = new MessageViewHolder(this.fragment);
            view = View.inflate(fragment.context, R.layout.message_item, null);
            messageViewHolder.headImage = (ImageView) view
                    .findViewById(R.id.list_item_icon);
            messageViewHolder.statusIcon = (ImageView) view
                    .findViewById(R.id.status_icon);
            messageViewHolder.nameText = (TextView) view
                    .findViewById(R.id.list_item_name);
            messageViewHolder.contentText = (TextView) view
                    .findViewById(R.id.list_item_content);
            messageViewHolder.timeText = (TextView) view
                    .findViewById(R.id.list_item_time);
            messageViewHolder.itemLayout = (RelativeLayout) view
                    .findViewById(R.id.lin_item);
            messageViewHolder.unreadCount = (TextView) view
                    .findViewById(R.id.text_message_count);
            view.setTag(messageViewHolder);
        } else {
            messageViewHolder = (MessageViewHolder) view.getTag();
        }

        final MessageListDto messageListDto = fragment.messageList.get(position);

        messageViewHolder.nameText.setText(fragment.messageList.get(position).getUserName());

        // Group conversations, and those without a head image, get the default icon as background.
        if (messageListDto.getHeadImage() != null && !messageListDto.getIsGroup()) {
        	fragment.displayImage(
                    messageViewHolder.headImage,
                    fragment.messageList.get(position).getHeadImage(), null);
        } else {
        	messageViewHolder.headImage.setBackgroundResource(R.drawable.default_icon);
        }
        if (messageListDto.getText() != null) {
            // Face codes in the text match "face_", then two digits, then "_", for example
            // face_07_.
            messageViewHolder.contentText.setText(ChatHelper
					.buildFaceText(fragment.context,
							fragment.messageList.get(position).getText(),
							"face_\\d\\d_"));
        }

        // Both times are in milliseconds and divided to seconds before formatting, for example
        // 1500000 ms becomes 1500 s.
        messageViewHolder.timeText.setText(TimeUtils.formatRelativeTime(
                fragment.context, messageListDto.getTime() / 1000, TimeUtils
                        .getCurrentMillis() / 1000));

        // The badge is hidden at 0. Otherwise it shows the count, for example 3 shows "3".
        if (messageListDto.getMessageAcount() == 0)
		{
			messageViewHolder.unreadCount.setVisibility(View.GONE);
		}
		else
		{
			messageViewHolder.unreadCount.setVisibility(View.VISIBLE);
			messageViewHolder.unreadCount.setText(messageListDto.getMessageAcount() + "");
			Logger.debug("messageAcount:--->" + messageListDto.getMessageAcount() + "");
		}
        
        // Listeners are rebuilt on every bind so they carry this position, not the one the
        // recycled view was first bound to.
        messageViewHolder.itemLayout
				.setOnLongClickListener(new ItemLongClickListener(this, position));
        messageViewHolder.itemLayout
				.setOnClickListener(new ItemClickListener(this, position, messageListDto));

		return view;
	}

}
