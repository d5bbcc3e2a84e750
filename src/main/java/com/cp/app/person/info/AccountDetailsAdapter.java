/*
 * Binds wallet transaction rows (title, amount, time) from a list of ResponseAccountDetailsDto
 * into list_item_account views, reusing recycled rows through a holder kept in the view's tag.
 */
package com.cp.app.person.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.person.ResponseAccountDetailsDto;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

/**
 * 钱包收支明细：名称、金额、时间。
 */
public class AccountDetailsAdapter extends BaseImageListAdapter<ResponseAccountDetailsDto> {

	public AccountDetailsAdapter(Context context, List<ResponseAccountDetailsDto> items) {
		super(context, items);
	}

	/**
	 * Supplies no text for any index; each row's text is set in createItemView instead.
	 */
	@Override
	protected String getItemText(int index) {
		return null;
	}

	@Override
	protected View createItemView(int position, View convertView, List<ResponseAccountDetailsDto> items) {
		// A new row is inflated once and its three TextViews cached on the tag; a recycled
		// convertView skips the lookups and reuses that holder.
		ListItemHolder holder;
		if (convertView == null) {
			holder = new ListItemHolder(this);
			convertView = inflater.inflate(R.layout.list_item_account, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.account_title_text);
			holder.valueView = (TextView) convertView.findViewById(R.id.account_money_text);
			holder.detailView = (TextView) convertView.findViewById(R.id.account_time_text);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		// position must be a valid index into items, or get throws.
		ResponseAccountDetailsDto item = items.get(position);
		holder.nameView.setText(item.getTitle());
		holder.valueView.setText(item.getMoney());
		holder.detailView.setText(item.getCreatetime());
		return convertView;
	}
}
