package com.cp.app.thr3.im.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.passenger.ResponseInvitingInfoDto;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

/*
 * 邀请列表的适配器
 */

 class InvitingAdapter extends BaseImageListAdapter{

	private List<ResponseInvitingInfoDto> invitingList;
	private Context context9;

	public InvitingAdapter(List<ResponseInvitingInfoDto> invitingList, Context context)
	{
		super(context, invitingList);
		this.invitingList = invitingList;
		this.context9 = context;

	}
 	
	@Override
	public int getCount() {
		return invitingList.size();
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup Parent) {

		//引入布局
		if(convertView == null)
		{
			convertView = View.inflate(context9, R.layout.activity_invite_item, null);
			InvitingViewHolder holder = new InvitingViewHolder(this);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname_text);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_img);
			convertView.setTag(holder);
		}

		// Read from the tag for both new and recycled rows, so setTag above must run before this
		// line.
		InvitingViewHolder holder = (InvitingViewHolder) convertView.getTag();

		// An empty nickname clears the text so a recycled row does not keep its old text. A null
		// nickname is not caught by this check.
		if(!"".equals(invitingList.get(position).getNickname())){
			holder.nicknameText.setText(invitingList.get(position).getNickname());
		} else {
			holder.nicknameText.setText("");
		}
		
		// The avatar is loaded only for a non-null, non-empty path; otherwise the image view is
		// set to the default icon. No load listener is passed.
		if(invitingList.get(position).getPhotopath() != null && !"".equals(invitingList.get(position).getPhotopath())){
			displayImageWithListener(holder.avatar, invitingList.get(position).getPhotopath(),null);
		} else {
			holder.avatar.setImageResource(R.drawable.default_icon);
		}
		
		   
		return convertView;
	}
	
	@Override
	protected View createItemView(int position, View convertView, List thumbnails){
		return null;
	}
	
	@Override
	protected String getItemText(int position)
	{
		return null;
	}
}
