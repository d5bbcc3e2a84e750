/*
 * Draws deal-history rows for ResponseGrabOrderDto orders. The header colour, price colour and
 * title come from the business type, and the price comes from currentamount for bid orders and
 * from amount for all others. The order status picks the label and price styling, and the row
 * holds a second status text that this list always hides. Each row's views are cached in a
 * DealHistoryViewHolder stored as the view's tag, and that holder is reused when the row is
 * recycled.
 */
package com.cp.app.carpool.carowner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.carowner.ResponseGrabOrderDto;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DealHistoryOrderAdapter extends BaseImageListAdapter<ResponseGrabOrderDto> {

    public DealHistoryOrderAdapter(Context context, ArrayList<ResponseGrabOrderDto> items) {
        super(context, items);
    }

    @Override
    protected String getItemText(int position) {
        return null;
    }

    @Override
    protected View createItemView(int position, View view, List<ResponseGrabOrderDto> items) {
        DealHistoryViewHolder holder;
        // Inflation and view lookup happen only for a new row. A recycled row reuses its tagged
        // holder.
        if (view == null) {
            holder = new DealHistoryViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.carpool_car_owner_deal_histroy_item, null);
            holder.headLayout = (RelativeLayout) view.findViewById(R.id.carowner_deal_drawer_head);
            holder.titleText = (TextView) view.findViewById(R.id.carowner_deal_order_title);
            holder.statusText = (TextView) view.findViewById(R.id.carowner_deal_order_behind_text);
            holder.timeText = (TextView) view.findViewById(R.id.carowner_deal_order_time);
            holder.fromText = (TextView) view.findViewById(R.id.carowner_deal_order_leftbottom_p);
            holder.toText = (TextView) view.findViewById(R.id.carowner_deal_order_rightbottom_p);
            holder.priceText = (TextView) view.findViewById(R.id.carowner_deal_order_price);
            holder.payStatusText = (TextView) view.findViewById(R.id.carowner_deal_order_isfinished);
            view.setTag(holder);
        } else {
            holder = (DealHistoryViewHolder) view.getTag();
        }
        Resources resources = context.getResources();
        // A biztypeid that is not numeric throws NumberFormatException here.
        int bizType = Integer.valueOf(items.get(position).getBiztypeid());
        items.get(position).getPhotopath();
        // The payment status is never shown in this list. INVISIBLE still keeps its space in the
        // layout.
        holder.payStatusText.setVisibility(View.INVISIBLE);
        // A type outside 1 to 7 matches no branch, so the header, price colour and title stay as
        // the view last had them, which is the layout default on a fresh row.
        if (bizType == 1) {
            holder.headLayout.setBackgroundResource(R.color.sy_color);
            holder.priceText.setTextColor(resources.getColor(R.color.sy_color));
            holder.titleText.setText(R.string.carowner_flash);
        } else if (bizType == 5) {
            holder.headLayout.setBackgroundResource(R.color.price_color);
            holder.priceText.setTextColor(resources.getColor(R.color.price_color));
            holder.titleText.setText(R.string.carowner_dijia);
        } else if (bizType == 2) {
            holder.headLayout.setBackgroundResource(R.color.price_color);
            holder.priceText.setTextColor(resources.getColor(R.color.price_color));
            holder.titleText.setText(R.string.carowner_carsharing_hailing);
        } else if (bizType == 6) {
            holder.headLayout.setBackgroundResource(R.color.price_color);
            holder.priceText.setTextColor(resources.getColor(R.color.price_color));
            holder.titleText.setText(R.string.carowner_esprit_hailing);
        } else if (bizType == 7) {
            holder.headLayout.setBackgroundResource(R.color.price_color);
            holder.priceText.setTextColor(resources.getColor(R.color.price_color));
            holder.titleText.setText(R.string.carowner_sk_booking);
        } else if (bizType == 3) {
            holder.headLayout.setBackgroundResource(R.color.by_color);
            holder.priceText.setTextColor(resources.getColor(R.color.by_color));
            holder.titleText.setText(R.string.by_);
        } else if (bizType == 4) {
            holder.headLayout.setBackgroundResource(R.color.wf_color);
            holder.priceText.setTextColor(resources.getColor(R.color.wf_color));
            // For type 4, the title depends on isbid: "1" gives the jjbhdcl string and anything
            // else gives wf.
            if (items.get(position).getIsbid().equals("1")) {
                holder.titleText.setText(R.string.jjbhdcl);
            } else {
                holder.titleText.setText(R.string.wf);
            }
        }

        holder.timeText.setText(TimeUtils.formatDateWithWeek(items.get(position).getGo_time()));
        holder.fromText.setText(items.get(position).getLocation_from());
        holder.toText.setText(items.get(position).getLocation_to());
        // A bid order shows its current amount and any other order shows its amount. For example,
        // isbid "1" with currentamount 35 shows "¥35".
        if (items.get(position).getIsbid().equals("1")) {
            holder.priceText.setText("¥" + items.get(position).getCurrentamount());
        } else {
            holder.priceText.setText("¥" + items.get(position).getAmount());
        }

        // statusText is made visible again on every bind, because the wait-list layout shares this
        // item layout and hides it.
        holder.statusText.setVisibility(View.VISIBLE);

        // Only status "1" counts as completed, and every other status is shown as cancelled.
        // Anti-aliasing alone removes any strike-through left on a recycled row that was
        // cancelled.
        if (items.get(position).getOrderstatus().equals("1")) {
            holder.statusText.setText("已完成");
            holder.priceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.statusText.setText("已取消");
            holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // This runs after the type branch, so a cancelled row's header background always
            // replaces its type colour.
            holder.headLayout.setBackgroundResource(2131099698);
        }

        return view;
    }
}
