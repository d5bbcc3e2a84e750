/*
 * Builds the rows of a chat list from a list of MessageDto. Each row's layout holds both a peer
 * side and a self side. getView shows one side by the message's isme flag and hides the other. It
 * then shows or hides the text, picture and voice parts by whether each field is set. Views are
 * cached in a MessageViewHolder2 kept as the row's tag. Click listeners get this adapter and read
 * context8, activity and messages from it, so those fields are shared package state.
 */
package com.cp.app.thr3.im.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.MessageDto;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseImageListAdapter {
	/**
	 * Used to inflate rows and to start activities from the click listeners. It is the same object
	 * as activity.
	 */
	Context context8;
	/**
	 * The constructor's context cast to Activity. The image listeners use it for the fade
	 * transition.
	 */
	Activity activity;
	/**
	 * Read by getCount and getView, and by the image listeners through a row position at click
	 * time.
	 */
	List<MessageDto> messages;
	/**
	 * Avatar path and name shown on every row the user sent, in place of the message's own user
	 * fields.
	 */
	private String selfImage;
	private String selfName;

	public MessageAdapter(List<MessageDto> messages, Context context,
			String selfImage, String selfName) {
		super(context, messages);
		this.messages = messages;
		this.context8 = context;
		this.selfImage = selfImage;
		this.selfName = selfName;
		// Throws ClassCastException unless the context passed in is an Activity.
		this.activity = (Activity) context;
	}

	/**
	 * Only swaps the reference. getCount and getView read the new list from their next call.
	 */
	public void setMessages(List<MessageDto> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder2 holder = null;
		// dto is handed to the voice listeners. The other branches re-read messages.get(position).
		final MessageDto dto = messages.get(position);
		// A new row inflates the layout and looks up every view once. A recycled row takes them
		// from its tag instead.
		if (convertView == null) {
			holder = new MessageViewHolder2(this);
			convertView = View.inflate(context8, R.layout.message_msg_item,
					null);
			holder.peerImageView = ((ImageView) convertView
					.findViewById(R.id.peer_image));
			holder.peerTextView = ((TextView) convertView
					.findViewById(R.id.peer_text));
			holder.peerAvatar = ((ImageView) convertView
					.findViewById(R.id.peer_avatar));
			holder.peerNameText = ((TextView) convertView
					.findViewById(R.id.peer_name));
			holder.selfImageView = ((ImageView) convertView
					.findViewById(R.id.self_image));
			holder.selfTextView = ((TextView) convertView
					.findViewById(R.id.self_text));
			holder.selfAvatar = ((ImageView) convertView
					.findViewById(R.id.self_avatar));
			holder.selfNameText = ((TextView) convertView
					.findViewById(R.id.self_name));
			holder.peerLayout = ((RelativeLayout) convertView
					.findViewById(R.id.peer));
			holder.selfLayout = ((RelativeLayout) convertView
					.findViewById(R.id.self));
			holder.selfDurationText = ((TextView) convertView
					.findViewById(R.id.self_duration));
			holder.peerDurationText = ((TextView) convertView
					.findViewById(R.id.peer_duration));
			holder.selfVoiceLayout = ((RelativeLayout) convertView
					.findViewById(R.id.self_voice));
			holder.peerVoiceLayout = ((RelativeLayout) convertView
					.findViewById(R.id.peer_voice));
			holder.selfStatusText = ((TextView) convertView
					.findViewById(R.id.self_status));
			holder.peerStatusText = ((TextView) convertView
					.findViewById(R.id.peer_status));
			holder.timeText = ((TextView) convertView.findViewById(R.id.time));
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder2) convertView.getTag();
		}
		// Peer message: the self layout is hidden so a recycled self row does not show through.
		// The name and avatar come from the message itself.
		if (!messages.get(position).getIsme()) {

			holder.selfLayout.setVisibility(View.GONE);
			holder.peerLayout.setVisibility(View.VISIBLE);
			holder.peerNameText.setText(messages.get(position).getUsername());
			displayImage(holder.peerAvatar, messages.get(position).getUserImage());
			// A new listener is set on each bind, replacing the one a recycled row held.
			holder.peerAvatar.setOnClickListener(new PeerAvatarClickListener(
					this));

			// Each part is set to VISIBLE or GONE on every bind, because a recycled row may still
			// carry the state of an earlier message.
			if (messages.get(position).getText() != null
					&& messages.get(position).getText().length() > 0) {
				holder.peerTextView.setVisibility(View.VISIBLE);
				// The pattern matches face_ plus two digits plus an underscore, for example
				// face_07_, in the text handed to buildFaceText.
				holder.peerTextView.setText(ChatHelper.buildFaceText(context8,
						messages.get(position).getText(), "face_\\d\\d_"));
			} else {
				holder.peerTextView.setVisibility(View.GONE);
			}

			if (messages.get(position).getPicPath() != null
					&& messages.get(position).getPicPath().length() > 0) {
				holder.peerImageView.setVisibility(View.VISIBLE);
				// The click listener stores the position, not the path, and looks the path up in
				// messages when clicked.
				displayImage(holder.peerImageView, messages.get(position).getPicPath());
				// 点击打开大图
				holder.peerImageView
						.setOnClickListener(new PeerImageClickListener(this,
								position));
			} else {
				holder.peerImageView.setVisibility(View.GONE);
			}

			// A non-empty length string marks a voice message. The string is shown in the duration
			// text as it is.
			if (messages.get(position).getLength() != null
					&& messages.get(position).getLength().length() > 0) {
				holder.peerVoiceLayout.setVisibility(View.VISIBLE);
				holder.peerDurationText.setVisibility(View.VISIBLE);
				// The voice listener is given this row's holder and this message's dto.
				holder.peerDurationText.setText(messages.get(position).getLength());
				// 点击播放语音
				holder.peerVoiceLayout
						.setOnClickListener(new PeerVoiceClickListener(this,
								holder, dto));
			} else {
				holder.peerVoiceLayout.setVisibility(View.GONE);
				holder.peerDurationText.setVisibility(View.GONE);
			}
		} else {

			// Own messages use selfImage and selfName from the constructor, not the message's user
			// fields.
			displayImage(holder.selfAvatar, selfImage);
			holder.selfAvatar.setOnClickListener(new SelfAvatarClickListener(
					this));

			holder.peerLayout.setVisibility(View.GONE);
			holder.selfLayout.setVisibility(View.VISIBLE);
			holder.selfNameText.setText(selfName);
			if (messages.get(position).getText() != null
					&& messages.get(position).getText().length() > 0) {
				holder.selfTextView.setVisibility(View.VISIBLE);
				holder.selfTextView.setText(ChatHelper.buildFaceText(context8,
						messages.get(position).getText(), "face_\\d\\d_"));
			} else {
				holder.selfTextView.setVisibility(View.GONE);
			}
			if (messages.get(position).getPicPath() != null
					&& messages.get(position).getPicPath().length() > 0) {
				holder.selfImageView.setVisibility(View.VISIBLE);
				displayImage(holder.selfImageView, messages.get(position).getPicPath());
				// 点击打开大图
				holder.selfImageView
						.setOnClickListener(new SelfImageClickListener(this,
								position));
			} else {
				holder.selfImageView.setVisibility(View.GONE);
			}

			if (messages.get(position).getLength() != null
					&& messages.get(position).getLength().length() > 0) {
				holder.selfVoiceLayout.setVisibility(View.VISIBLE);
				holder.selfDurationText.setVisibility(View.VISIBLE);
				holder.selfDurationText.setText(messages.get(position).getLength());
				// 点击播放语音
				holder.selfVoiceLayout
						.setOnClickListener(new SelfVoiceClickListener(this,
								holder, dto));
			} else {
				holder.selfVoiceLayout.setVisibility(View.GONE);
				holder.selfDurationText.setVisibility(View.GONE);
			}

		}
		
		// The time is in epoch milliseconds, formatted in the device time zone. For example, 0
		// gives 1970-01-01 00:00:00 when the zone is UTC.
		if (messages.get(position).getTime() != null) {
			// 时间
			holder.timeText.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");  
			Long millis = messages.get(position).getTime();
			String timestr = sdf.format(new Date(millis));
			holder.timeText.setText(timestr);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Returns null here and in getItemText below, because rows are built in getView instead.
	 */
	@Override
	protected View createItemView(int position, View convertView,
			List thumbnails) {
		return null;
	}

	@Override
	protected String getItemText(int position) {
		return null;
	}
}
