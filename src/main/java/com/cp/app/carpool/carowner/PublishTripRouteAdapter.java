/*
 * Renders each published-trip record as a row of the publish_trip_item layout, keeping the row's
 * text views in a holder stored as the row's tag so recycled rows skip the view lookups. The
 * status text is coloured by the record's biztypeid. Other values get back the status view's
 * original colours, which are saved in that view's own tag when the row is first inflated.
 */
package com.cp.app.carpool.carowner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.carowner.PublishTripRouteDto;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

public class PublishTripRouteAdapter extends BaseImageListAdapter<PublishTripRouteDto>{
	
	/**
	 * Built once from the adapter's context and reused for every new row.
	 */
	private LayoutInflater inflater3;

	public PublishTripRouteAdapter(Context context, List<PublishTripRouteDto> list) {
		super(context, list);
		inflater3 = LayoutInflater.from(context);
	}

	@Override
	protected View createItemView(int position, View convertView,
			final List<PublishTripRouteDto> list) {
		OrderViewHolder holder;
		final PublishTripRouteDto message = list.get(position);
			if (convertView == null) {
				// Inflated with no parent, so only a recycled convertView skips this branch and
				// the findViewById calls below.
				convertView=inflater3.inflate(R.layout.publish_trip_item, null);
				holder = new OrderViewHolder(this);
				holder.titleView = (TextView) convertView.findViewById(R.id.go_time_tv);
				holder.priceView =(TextView) convertView.findViewById(R.id.pub_amount_tv);
				holder.routeView =(TextView) convertView.findViewById(R.id.pub_loc_to);
				holder.timeView =(TextView) convertView.findViewById(R.id.pub_loc_from);
				holder.statusView = (TextView) convertView.findViewById(R.id.pub_status);
				// Saves the layout's original ColorStateList on the status view itself. A row
				// recoloured for biztypeid "4" and later reused for a "1" record gets these
				// colours back in the final else branch.
				holder.statusView.setTag(holder.statusView.getTextColors());
				convertView.setTag(holder);
			}else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			
			//根据类型设置不同的状态
			if (message.getBiztypeid().equals("2")) {
				// Each of "2", "3" and "4" picks its own colour resource. Any other id falls
				// through to the saved default.
				holder.statusView.setTextColor(context.getResources().getColor(R.color.public_trip_status_rb_light));
			}else if(message.getBiztypeid().equals("3")){
				holder.statusView.setTextColor(context.getResources().getColor(R.color.public_trip_status_green_light));
			}else if(message.getBiztypeid().equals("4")){
				holder.statusView.setTextColor(context.getResources().getColor(R.color.public_trip_status_red_light));
			}else {
				// Restores the colours saved on first inflation, so no colour leaks from a row's
				// earlier record.
				holder.statusView.setTextColor((ColorStateList) holder.statusView.getTag());
			}
			
			// Bean封装好的MO的一些基本属性
			holder.statusView.setText(message.getPassenger_num());
			// The holder names don't match the content: titleView gets the departure time,
			// routeView the destination and timeView the origin. The price is prefixed with a yuan
			// sign, so amount "30" shows as "￥30".
			holder.titleView.setText(message.getGo_time());
			holder.priceView.setText("￥" + message.getAmount());
			holder.routeView.setText(message.getLocation_to());
			holder.timeView.setText(message.getLocation_from());
		return convertView;
	}

	/**
	 * No row of this list supplies item text.
	 */
	@Override
	protected String getItemText(int position) {
		return null;
	}
}
