/*
 * Turns follow records into rows showing photo, nickname, age with a gender badge, city and
 * signature, as the adapter used by FansFragment. Row building and recycling are in its
 * createItemView override of BaseImageListAdapter. The inherited inflater, context and
 * displayImage handle the layout and the image loading.
 */
package com.cp.app.person.info;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.person.ResponseFollowDto;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

public class FansAdapter extends BaseImageListAdapter<ResponseFollowDto> {

	public FansAdapter(Context context, List<ResponseFollowDto> items) {
		super(context, items);
	}

	@Override
	protected String getItemText(int index) {
		return null;
	}

	@Override
	protected View createItemView(int position, View convertView,
								  List<ResponseFollowDto> items) {
		FansViewHolder holder = null;
		// Same recycling pattern as the other adapters: lookups happen once per inflated row, and
		// the FansViewHolder is stored in the tag.
		if (convertView == null) {
			holder = new FansViewHolder();
			convertView = inflater.inflate(R.layout.list_item_fans, null);

			holder.photoView = (ImageView) convertView
					.findViewById(R.id.person_photo);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.person_nickname);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.person_age);
			holder.cityText = (TextView) convertView
					.findViewById(R.id.person_city);
			holder.signText = (TextView) convertView
					.findViewById(R.id.person_sign);

			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
		}

		ResponseFollowDto item = items.get(position);
		holder.nicknameText.setText(item.getNickname());
		holder.ageText.setText(item.getAge());
		// Gender is chosen by comparing sexname with the manname_1 string resource. Every other
		// value, including an empty one, gets the woman icon and background, and a null sexname
		// throws.
		if (item.getSexname().equals(context.getResources().getString(R.string.manname_1))){
			holder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_man,0,0,0);
			holder.ageText.setBackgroundResource(R.drawable.bg_man);
		}else{
			holder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_woman,0,0,0);
			holder.ageText.setBackgroundResource(R.drawable.bg_woman);
		}
		holder.signText.setText(item.getSign());
		holder.cityText.setText(item.getCityname());
		// The photo path is stored in the view's tag and the placeholder is shown first, so a
		// recycled row never shows the previous person's picture while the new one loads.
		holder.photoView.setTag(item.getPhotopath());
		holder.photoView.setImageResource(R.drawable.ic_load_error);

		String photopathUrl = item.getPhotopath();
		// Only a non-null, non-empty path reaches displayImage; otherwise the row keeps the
		// ic_load_error placeholder.
		if (item.getPhotopath() != null && !item.getPhotopath().isEmpty()) {
			if (holder.photoView.getTag() != null
					&& holder.photoView.getTag().equals(photopathUrl)) {
				displayImage(holder.photoView, photopathUrl);
			}
		}
		return convertView;
	}

}
