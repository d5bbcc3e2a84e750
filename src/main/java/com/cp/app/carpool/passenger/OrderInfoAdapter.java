/*
 * Binds OrderInfo rows into order_info_item views. createItemView inflates a row and caches its
 * views in an OrderInfoViewHolder on first use. It then fills the photo, nickname, age, departure
 * time, seats left, route, relative post time, sex icon, car-owner label and a return-trip icon.
 * Network photos go through displayImageWithListener from BaseImageListAdapter. The return-trip
 * icon's inflated drawable is stored in a view tag at inflate time so recycled rows can restore
 * it.
 */
package com.cp.app.carpool.passenger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

/**
 * 订单信息列表适配器
 */
public class OrderInfoAdapter extends BaseImageListAdapter<OrderInfo> {

    /**
     * Used for inflating rows, loading drawables and formatting the relative post time.
     */
    private Context ctx;

    public OrderInfoAdapter(Context context, List<OrderInfo> list) {
        super(context, list);
        this.ctx = context;
    }

    @Override
    protected View createItemView(int position, View convertView, List<OrderInfo> rows) {

        OrderInfo item = rows.get(position);
        OrderInfoViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.order_info_item, null);
            holder = new OrderInfoViewHolder();
            holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname);
            holder.timeAgoText = (TextView) convertView.findViewById(R.id.time_ago);

            holder.goTimeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.fromText = (TextView) convertView.findViewById(R.id.order_depart);
            holder.toText = (TextView) convertView.findViewById(R.id.order_destination);

            holder.carModelText = (TextView) convertView.findViewById(R.id.car_model_text);
            holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
            holder.seatsText = (TextView) convertView.findViewById(R.id.seats_text);

            holder.photoImage = (ImageView) convertView.findViewById(R.id.photo);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
            holder.carOwnerLabel = (TextView)convertView.findViewById(R.id.iscarowner);

            holder.backTripImage =(ImageView) convertView.findViewById(R.id.backtrip_icon);
            // Stores the drawable from the layout under the key backtrip_icon, so the else branch
            // below can restore it after a recycled row showed single_icon.
            holder.backTripImage.setTag(R.id.backtrip_icon, holder.backTripImage.getDrawable());

            convertView.setTag(holder);
        }
        // Read from the tag on both the new and recycled paths, so both share the binding code
        // below.
        holder = (OrderInfoViewHolder) convertView.getTag();
        // 设置原信息
        if(item != null) {
            // A null or empty path skips the image request.
            if (item.getPhotopath() != null && !item.getPhotopath().isEmpty()) {
                // 显示请求的网络图片
                displayImageWithListener(holder.photoImage, item.getPhotopath(), null);
            } else {
                // The placeholder is set explicitly so a recycled row does not keep the previous
                // order's photo.
                holder.photoImage.setImageResource(R.drawable.default_photo);
            }
            holder.nicknameText.setText(item.getNickname());
            holder.ageText.setText(item.getAge());

            holder.goTimeText.setText(TimeUtils.formatDateWithWeek(item.getGo_time()));
            // For example, a passenger_num of 3 renders as 剩3座.
            holder.seatsText.setText("剩" + item.getPassenger_num() + "座");

            holder.fromText.setText(item.getLocation_from());
            holder.toText.setText(item.getLocation_to());

            // Both timestamps are parsed as decimal longs; a null or non-numeric createtime or
            // servertime throws, and the shown age depends on both values.
            long createTime = Long.parseLong(item.getCreatetime());
            long serverTime = Long.parseLong(item.getServertime());
            holder.timeAgoText.setText(TimeUtils.formatRelativeTime(ctx, createTime, serverTime));

            // Only sex "0" selects the female icon; any other value shows the male one, and a null
            // sex throws.
            if (item.getSex().equals("0"))// 女性
            {
                holder.sexImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.female));
            } else {
                holder.sexImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.male));
            }

            // 是否车主
            if (item.getIscarowner().equals("1")) {
                // For iscarowner "1", the owner label and car model are shown; any other value
                // hides both with GONE so they take no space.
                holder.carOwnerLabel.setVisibility(View.VISIBLE);
                holder.carModelText.setVisibility(View.VISIBLE);
                holder.carModelText.setText(item.getCar_modelname());
            } else {
                holder.carOwnerLabel.setVisibility(View.GONE);
                holder.carModelText.setVisibility(View.GONE);
            }
            // 业务类型4且为返程时更换图标
            if (item.getBiztypeid() == 4 && "1".equals(item.getIsback())) {
                // Only biztypeid 4 with isback "1" shows single_icon; every other row gets the
                // original drawable back from the tag.
                holder.backTripImage.setImageResource(R.drawable.single_icon);

            } else {
                holder.backTripImage.setImageDrawable((Drawable) holder.backTripImage.getTag(R.id.backtrip_icon));
            }
            // Forced visible on every bound row.
            holder.backTripImage.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    @Override
    protected String getItemText(int position) {
        return null;
    }

}
