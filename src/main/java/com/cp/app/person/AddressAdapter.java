/*
 * Adapts a list of AddressInfoDto to list rows that show an address name and its address,
 * recycling each row's views through a ViewHolder kept as the view tag. Rows 0 and 1 are special:
 * when their address is empty they show a prompt string in a separate color instead of the
 * address. Rows from position 2 on always show the address text itself.
 */
package com.cp.app.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.AddressInfoDto;

import java.util.List;

/**
 * 点击添加修改地址设置
 */
public class AddressAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in, so edits to the caller's list show up once the adapter is
     * told the data changed.
     */
    private List<AddressInfoDto> addresses;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared across getView calls and reassigned on every call, so it only ever holds the holder
     * of the row currently being bound.
     */
    ViewHolder viewHolder = null;

    public AddressAdapter(Context context, List<AddressInfoDto> addresses) {
        this.context = context;
        this.addresses = addresses;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the address, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the list does not apply the row layout root's layout
            // parameters.
            convertView = inflater.inflate(R.layout.my_address_list_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.address_view);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set in the branch above, so the
            // findViewById lookups are not repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets both the color and the text, because a recycled row may still carry the
        // prompt color of the row it showed before.
        if (position == 0) {
            if (addresses.get(position).getAddress().isEmpty()) {
                viewHolder.addressView.setTextColor(context.getResources().getColor(R.color.server_phone_color));
                viewHolder.addressView.setText(context.getResources().getString(R.string.company_address_set_string));
            } else {
                viewHolder.addressView.setTextColor(context.getResources().getColor(R.color.address_color));
                viewHolder.addressView.setText(addresses.get(position).getAddress());
            }
        }
        if (position == 1) {
            if (addresses.get(position).getAddress().isEmpty()) {
                viewHolder.addressView.setTextColor(context.getResources().getColor(R.color.server_phone_color));
                viewHolder.addressView.setText(context.getResources().getString(R.string.family_address_set_string));
            } else {
                viewHolder.addressView.setTextColor(context.getResources().getColor(R.color.address_color));
                viewHolder.addressView.setText(addresses.get(position).getAddress());
            }
        }
        // Positions past 1 have no prompt, so an empty address there shows as blank text in the
        // normal address color.
        if (position > 1) {
            viewHolder.addressView.setTextColor(context.getResources().getColor(R.color.address_color));
            viewHolder.addressView.setText(addresses.get(position).getAddress());
        }
        viewHolder.nameView.setText(addresses.get(position).getAddressname());
        return convertView;
    }

}
