/*
 * Binds a caller-owned list of car-owner records to list rows, one row per record, showing the
 * model name with a vehicle-type icon and a plate line. getCount and getView read the list
 * directly, so the caller must call notifyDataSetChanged after changing it, as
 * OwnerInfoAddFragment does. Rows are recycled through a CarOwnerViewHolder kept in the view's
 * tag.
 */
package com.cp.app.person.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.person.ResponseCarOwnerInfoDto;

import java.util.List;

public class CarOwnerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ResponseCarOwnerInfoDto> carOwners;

    public CarOwnerAdapter(Context context, List<ResponseCarOwnerInfoDto> carOwners) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.carOwners = carOwners;
    }

    @Override
    public int getCount() {
        return carOwners.size();
    }

    @Override
    public Object getItem(int position) {
        return carOwners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to positions rather than records when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarOwnerViewHolder holder = null;
        // A new row is inflated and its two TextViews are looked up once. A recycled row gets its
        // holder back from the tag, so each row passed back here must have come from this method.
        if (convertView == null) {
            holder = new CarOwnerViewHolder(this);
            // Inflated without a parent, so the item root's layout params are not applied from a
            // parent.
            convertView = inflater.inflate(R.layout.list_item_car_owner, null);

            holder.modelText = (TextView) convertView
                    .findViewById(R.id.car_owner_car_info_text);
            holder.plateText = (TextView) convertView
                    .findViewById(R.id.car_owner_car_id_text);
            convertView.setTag(holder);
        } else {
            holder = (CarOwnerViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, and the icon is cleared in the final branch, so a
        // recycled row never keeps the previous record's text or icon.
        holder.modelText.setText(carOwners.get(position).getModelname());
        // Cartype "0", "1" and "2" choose the icon. Other values clear it, and a null cartype
        // throws.
        if (carOwners.get(position).getCartype().equals("0")){
            holder.modelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_bike,0,0,0);
        }else if (carOwners.get(position).getCartype().equals("1")){
            holder.modelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_common,0,0,0);
        }else if (carOwners.get(position).getCartype().equals("2")){
            holder.modelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_car_van,0,0,0);
        }else {
            holder.modelText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        // The plate line is the city and licence joined by one space, e.g. city "X" and licence
        // "12345" give "X 12345"; a null part prints as "null".
        holder.plateText.setText(carOwners.get(position).getCarcity()+" "+carOwners.get(position).getCarlisence());
        return convertView;
    }
}
