/*
 * Feeds a ListView with one row per MyCarInfo, showing a vehicle-type icon, the model name and the
 * plate. getView inflates car_list_item only when no recycled row is passed in, and stores the
 * row's three child views in a CarViewHolder kept as the row's tag, so reused rows skip the
 * findViewById lookups.
 */
package com.cp.app.person.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.person.ResponsePersonInfoDto.MyCarInfo;

import java.util.List;

class CarListAdapter extends BaseAdapter {
	
	/**
	 * Kept exactly as passed in, with no null check, so a null list fails on the first getCount
	 * call.
	 */
	private List<MyCarInfo> cars;
	private LayoutInflater inflater;

    final PersonDetailFragment owner;

	public CarListAdapter(PersonDetailFragment owner, Context context, final List cars) {
        this.owner = owner;
		this.cars = cars;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
        public int getCount() {
		return cars.size();
	}

	@Override
        public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
        public long getItemId(int position) {
		// Row ids are just positions, so a given car gets a different id when the list order
		// changes.
		return position;
	}

	@Override
        public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder holder;
		if (convertView == null) {
			holder = new CarViewHolder(this);

			convertView = inflater.inflate(R.layout.car_list_item, null);

			holder.carImageView = (ImageView) convertView.findViewById(R.id.id_car_image);
			holder.modelNameView = (TextView) convertView.findViewById(R.id.id_car_model_name);
			holder.plateView = (TextView) convertView.findViewById(R.id.id_car_plate);

			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}

		MyCarInfo info = cars.get(position);
		// A null cartype throws NullPointerException in the switch. Other values clear the image.
		switch (info.getCartype()) {
		case "0":
			holder.carImageView.setImageResource(R.drawable.sh_car_private);
			break;
		case "1":
			holder.carImageView.setImageResource(R.drawable.sh_car_public);
			break;
		case "2":
			holder.carImageView.setImageResource(R.drawable.sh_car_public_designated);
			break;
		default:
			holder.carImageView.setImageDrawable(null);
			break;
		}
		holder.modelNameView.setText(info.getModelname());
		// The label, city part and license are joined with no separator, and a null part prints as
		// "null".
		holder.plateView.setText("车牌号: " + info.getCarcity() + info.getCarlisence());
		return convertView;
	}
}
