/*
 * Shared list adapter for location rows, with a mode fixed at construction. Address mode inflates
 * row_poi and shows name and address. _bus shows the bus station in the name field. Any other type
 * shows the address in the name field of online_mode_address_row. getView does its own binding
 * rather than going through createItemView.
 */
package com.cp.app.carpool.passenger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.LocationDto;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

public class LocationAdapter extends BaseImageListAdapter<LocationDto> {

    public static final String TYPE_BUS         = "_bus";
    public static final String TYPE_ADDRESS     = "address"; //详细地址
    public static final String TYPE_BUS_STATION = "_bus_station";
    List<LocationDto>          locations;
    Context                    ctx;

    // adapter展示的类型：address、_bus 或 _bus_station
    private String type;

    /**
     * type must be non-null because getView calls equals on it.
     */
    public LocationAdapter(Context context, List<LocationDto> list, String type) {
        super(context, list);
        ctx = context;
        locations = list;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LocationDto locationDto = getItem(position);
        // A recycled row carries its holder in the view tag, so findViewById runs only once per
        // inflated row.
        LocationViewHolder locationViewHolder = null;
        if (convertView != null) {
            locationViewHolder = (LocationViewHolder) convertView.getTag();
        }

        if (convertView == null) {
            if ((type).equals(TYPE_ADDRESS)) {
                // Since type never changes after construction, a recycled view always has the
                // layout that matches this adapter's mode.
                convertView = inflater.inflate(R.layout.row_poi, null);
            } else {
                convertView = inflater.inflate(R.layout.online_mode_address_row, null);
            }
            locationViewHolder = new LocationViewHolder();
            locationViewHolder.addressText = (TextView) convertView.findViewById(R.id.address);
            locationViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(locationViewHolder);
        }
        if (locationDto != null) {
            // "address" equals TYPE_ADDRESS, so this test agrees with the layout chosen above.
            if ((type).equals("address")) {
                locationViewHolder.nameText.setText(locationDto.getName());
                locationViewHolder.addressText.setText(locationDto.getAddress());
            } else {
                if (type.equals(TYPE_BUS)) {
                    locationViewHolder.nameText.setText(locationDto.getBusStation());
                } else {
                    // For _bus_station and any other non-bus type, the address goes into nameText
                    // and addressText is left as inflated.
                    locationViewHolder.nameText.setText(locationDto.getAddress());
                }
            }
        }
        return convertView;
    }

    @Override
    protected String getItemText(int position) {
        return null;
    }

    @Override
    protected View createItemView(int position, View convertView, List<LocationDto> rows) {
        return null;
    }
}
