/*
 * Binds ResponseBizTypeOrderDto orders to list rows and picks four things for each row from its
 * business type, order status and bid flags: a price label, a price background, a status icon and
 * a type icon. createItemView inflates a row once, keeps its views in an OrderViewHolder2 stored
 * as the view's tag, and rebinds that holder when the row is recycled. For plain orders, tapping
 * the status icon goes through OrderClickListener. That listener reads the row position from the
 * icon's tag and passes the order to the OnOrderSelectedListener given to the three-argument
 * constructor.
 */
package com.cp.app.carpool.carowner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.carowner.ResponseBizTypeOrderDto;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

public class CarOwnerOrderAdapter extends BaseImageListAdapter<ResponseBizTypeOrderDto> {
    private LayoutInflater inflater;
    /**
     * Package-private so that OrderClickListener can reach it. The two-argument constructor leaves
     * it null.
     */
    OnOrderSelectedListener listener;

    @Override
    protected String getItemText(int position) {
        return null;
    }

    public CarOwnerOrderAdapter(Context context, List<ResponseBizTypeOrderDto> items) {
        super(context, items);
        this.inflater = LayoutInflater.from(context);
    }

    public CarOwnerOrderAdapter(Context context, List<ResponseBizTypeOrderDto> items, OnOrderSelectedListener listener) {
        super(context, items);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    protected View createItemView(int position, View view, List<ResponseBizTypeOrderDto> items) {
        // These are starting values for the type icon and the price background. Branches below
        // overwrite them, and a branch that leaves one unset keeps the starting value.
        int typeDrawableRes = 2130837560;
        int priceDrawableRes = 2130837752;
        ResponseBizTypeOrderDto item = items.get(position);
        OrderViewHolder2 holder;

        // A new row is inflated only when there is no view to recycle. Otherwise the cached holder
        // is reused.
        if (view == null) {
            holder = new OrderViewHolder2(this);
            view = inflater.inflate(R.layout.carowner_order_list_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.order_item_icon);
            holder.distanceText = (TextView) view.findViewById(R.id.distance_textview);
            holder.fromText = (TextView) view.findViewById(R.id.from_textview);
            holder.toText = (TextView) view.findViewById(R.id.to_textview);
            holder.timeText = (TextView) view.findViewById(R.id.time_textview);
            holder.priceText = (TextView) view.findViewById(R.id.price_textview);
            holder.totalDistanceText = (TextView) view.findViewById(R.id.total_distance_textview);
            holder.statusIcon = (ImageView) view.findViewById(R.id.status_btn);
            holder.typeIcon = (ImageView) view.findViewById(R.id.type_textview);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder2) view.getTag();
        }

        // A biztypeid that is not numeric makes Integer.valueOf throw NumberFormatException, and
        // the row is never drawn.
        int bizTypeId = Integer.valueOf(item.getBiztypeid());
        String priceLabel;
        // Both locals start without a value, so every branch below must assign statusDrawableRes
        // and priceLabel or the code does not compile.
        int statusDrawableRes;
        // Type 1 keeps the default type icon. Status "0" gets the highlighted price background and
        // status icon, and any other status clears both by using resource 0.
        if (bizTypeId == 1) {
            priceLabel = "闪约价 ¥";
            if (items.get(position).getOrderstatus().equals("0")) {
                priceDrawableRes = R.drawable.money_bg;
                statusDrawableRes = R.drawable.piao_icon;
            } else {
                statusDrawableRes = 0;
                priceDrawableRes = 0;
            }
        } else if (bizTypeId == 3) {
            priceLabel = "包月价 ¥";
            typeDrawableRes = R.drawable.by;
            if (items.get(position).getOrderstatus().equals("0")) {
                priceDrawableRes = R.drawable.baoyuejia_drawable;
                statusDrawableRes = R.drawable.baoyuej;
            } else {
                statusDrawableRes = 0;
                priceDrawableRes = 0;
            }
        } else if (bizTypeId == 4) {
            if (item.getIsbid().equals("1")) {
                if (item.getOrderstatus().equals("0")) {
                    statusDrawableRes = R.drawable.zuixinjie;
                    priceLabel = "最新价 ¥";
                } else if (item.getOrderstatus().equals("1")) {
                    statusDrawableRes = 2130837743;
                    priceLabel = "成交价 ¥";
                    priceDrawableRes = R.drawable.chenjiao_drawable;
                } else {
                    statusDrawableRes = 0;
                    priceDrawableRes = 0;
                    priceLabel = "¥";
                }
                typeDrawableRes = R.drawable.jjjj;
            } else {
                if (item.getOrderstatus().equals("0")) {
                    statusDrawableRes = 2130837755;
                } else if (item.getOrderstatus().equals("1")) {
                    // A status-"1" order with isturn "1" shows the same icon as status "0" and
                    // keeps the default price background.
                    if (item.getIsturn().equals("1")) {
                        statusDrawableRes = 2130837755;
                    } else {
                        statusDrawableRes = 2130837746;
                        priceDrawableRes = R.drawable.chenjiao_drawable;
                    }
                } else {
                    statusDrawableRes = 0;
                    priceDrawableRes = 0;
                }
                if (item.getIsturn().equals("1")) { }
                // Because the literal is tested, an isback of "1" picks wfhx, and anything else,
                // including null, picks wf.
                typeDrawableRes = "1".equals(item.getIsback())
                        ? R.drawable.wfhx
                        : R.drawable.wf;
                priceLabel = "一口价 ¥";
            }
        } else {
            // Types 2, 5, 6 and 7 each get their own type icon, and any other type gets 0. The
            // booking label is the same for every status, and only status "0" adds the background
            // and icon.
            if (bizTypeId == 2) {
                typeDrawableRes = 2130837560;
            } else if (bizTypeId == 5) {
                typeDrawableRes = R.drawable.dj;
            } else if (bizTypeId == 6) {
                typeDrawableRes = R.drawable.zxzp;
            } else if (bizTypeId == 7) {
                typeDrawableRes = R.drawable.skb;
            } else {
                typeDrawableRes = 0;
            }
            if (item.getOrderstatus().equals("0")) {
                statusDrawableRes = R.drawable.yuyeu;
                priceDrawableRes = R.drawable.yuyuejia_drawable;
                priceLabel = "预约价 ¥";
            } else {
                priceDrawableRes = 0;
                priceLabel = "预约价 ¥";
                statusDrawableRes = 0;
            }
        }
        holder.distanceText.setText(item.getBetweendistance().toString() + "km");
        holder.fromText.setText(item.getLocation_from().toString());
        holder.toText.setText(item.getLocation_to().toString());
        holder.timeText.setText(TimeUtils.formatDateWithWeek(item.getGo_time().toString()));
        holder.priceText.setText(priceLabel + item.getAmount().toString());
        holder.totalDistanceText.setText(item.getDistance().toString() + "km");

        // Resource 0 removes the background or image. This also clears what a recycled row showed
        // for its previous order.
        holder.priceText.setBackgroundResource(priceDrawableRes);
        holder.statusIcon.setImageResource(statusDrawableRes);
        holder.typeIcon.setImageResource(typeDrawableRes);
        // A null or empty photo path shows the default photo. Otherwise the image is loaded with
        // no listener.
        if (item.getPhotopath() != null && !item.getPhotopath().isEmpty()) {
            displayImageWithListener(holder.icon, item.getPhotopath(), null);
        } else {
            holder.icon.setImageResource(R.drawable.default_photo);
        }

        // The divider is shown only under the last row. For example, with 5 items only position 4
        // shows it.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // OrderClickListener reads this tag back to find which order was tapped.
        holder.statusIcon.setTag(position);
        // The click handler is attached only when isturn, isbig and isbid are all other than "1".
        // It is cleared in every other case, so a recycled icon never keeps the previous row's
        // handler.
        if (!item.getIsturn().equals("1") && !item.getIsbig().equals("1") && !item.getIsbid().equals("1")) {
            holder.statusIcon.setOnClickListener(new OrderClickListener(this, items));
        } else {
            holder.statusIcon.setOnClickListener(null);
        }
        return view;
    }
}
