/*
 * Binds a list of OrderInfo rows for passenger carpool matches. createItemView fills each row from
 * its order, first overriding the invite status with any status saved locally through OrderDao,
 * then choosing buttons, labels and amount by that status. Row buttons carry their position as a
 * tag and get new listeners on every bind. These listeners write local status or set the adapter's
 * invite flag, then call the OrderActionListener supplied by the host. Invite and reject clicks
 * redraw afterwards, so rows pick up the new state.
 */
package com.cp.app.carpool.passenger;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import log.Logger;
import com.cp.app.R;
import com.cp.app.cache.OrderDao;
import com.cp.app.dto.OrderStatus;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.util.AppUtil;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.util.List;

public class PassengerOrderAdapter2 extends BaseImageListAdapter<OrderInfo> implements ECChatManager.OnSendMessageListener {

    /**
     * Holder of the row being bound; it is replaced on every createItemView call, so it is valid
     * only during that call.
     */
    private ViewHolder holder;

    @Override
    protected String getItemText(int position) {
        return null;
    }

    /**
     * Context used for inflation, drawables and the local order store; the row listeners read it
     * too.
     */
    Context context7;
    /**
     * Host callback for invite, cancel and reject clicks; the listeners call it directly, so it
     * has to be non-null once rows can be clicked.
     */
    OrderActionListener listener;
    /**
     * Order of the row being bound, overwritten on each bind.
     */
    private OrderInfo currentOrder;
    private boolean inviteSent;// 是否已经点击了"邀请按钮"

    /**
     * 事件刷新界面
    */
    public void refreshOnEvent(String groupId){
        notifyDataSetChanged();
    }


    public PassengerOrderAdapter2(Context context, List<OrderInfo> orders, OrderActionListener listener) {
        super(context, orders);
        this.context7 = context;
        this.listener = listener;
    }

    /**
     * True as soon as any item has invite status "1"; an empty list gives false.
     */
    public boolean hasInvitation() {
        boolean has = false;
        for(OrderInfo order : items) {
            if(order.getInvitestatus() != null && "1".equals(order.getInvitestatus())) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    protected View createItemView(final int position, View convertView,
                                  final List<OrderInfo> items) {
        // A fresh holder is made on every bind but is filled and stored only for a newly inflated
        // view; a recycled view reuses the holder saved in its tag.
        holder = new ViewHolder(this);
        if (convertView == null) {
            convertView = View.inflate(context7, R.layout.list_item_order_passenger_normal, null);

            holder.photoView = (ImageView) convertView.findViewById(R.id.list_item_order_passenger_photo);
            holder.checkView = (ImageView) convertView.findViewById(R.id.list_item_order_passenger_check);
            holder.inviteButton = (Button) convertView.findViewById(R.id.list_item_order_passenger_invite);

            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_name);
            holder.constellationView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_constellation);
            holder.emotionView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_emotion);
            holder.occupationView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_occupation);
            holder.stationView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_station);

            holder.amountView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_amount);

            holder.fromView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_from);
            holder.toView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_to);

            holder.timeView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_time);
            holder.distanceView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_distance);

            holder.statusView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_status);
            holder.ageView = (TextView) convertView.findViewById(R.id.list_item_order_passenger_age);
            holder.sexView = (ImageView) convertView.findViewById(R.id.list_item_order_passenger_sex);

            holder.hintView = (TextView) convertView.findViewById(R.id.list_item_order_item_hint);
            holder.cancelButton = (Button) convertView.findViewById(R.id.list_item_order_item_cancel);
            holder.rejectButton = (Button) convertView.findViewById(R.id.list_item_order_item_reject);
            holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_order_passenger_status_layout);

            convertView.setTag(holder);
        }
        // Reading the tag back makes both paths use the holder attached to this view.
        holder = (ViewHolder) convertView.getTag();

        currentOrder = items.get(position);
        // A locally saved status wins over the server value, so a reject written by
        // RejectClickListener ("2") shows on the next redraw.
        OrderStatus orderStatus = OrderDao.getInstance().getOrderStatus(context7, currentOrder.getOrderid());
        if(orderStatus != null) {
            //本地查找到orderstatus信息
            currentOrder.setInvitestatus(orderStatus.getInvitestatus());
        }else {
            Logger.info("查找不到orderStatus信息");
        }

        if(currentOrder.getPhotopath() != null) {
            displayImageWithPlaceholder(holder.photoView, currentOrder.getPhotopath());
        }else {
            // A missing photo path still goes through the loader with an empty path, rather than
            // skipping the call and leaving a recycled row's old image.
            displayImageWithPlaceholder(holder.photoView,"");
        }

        holder.nameView.setText(currentOrder.getNickname());
        holder.ageView.setText(currentOrder.getAge());

        // Emotion, constellation and occupation arrive as numeric codes. Each non-empty code is
        // parsed as an index into a string array through AppUtil, and a null or empty code hides
        // its view.
        if(currentOrder.getEmotion() != null && !currentOrder.getEmotion().equals("")) {
            holder.emotionView.setVisibility(View.VISIBLE);
            holder.emotionView.setText(AppUtil.getThirdStringArrayItem(context, Integer.valueOf(currentOrder.getEmotion())));
        } else {
            holder.emotionView.setVisibility(View.GONE);
        }
        if (currentOrder.getConstellation() != null && !currentOrder.getConstellation().equals("")) {
            holder.constellationView.setVisibility(View.VISIBLE);
            String tmpConst = AppUtil.getStringArrayItem(context, Integer.valueOf(currentOrder.getConstellation()));
            // Only the text before "(" is kept; for example, an item "AB(xy)" displays as "AB".
            tmpConst = tmpConst.substring(0, tmpConst.indexOf("("));
            holder.constellationView.setText(tmpConst);
        } else {
            holder.constellationView.setVisibility(View.GONE);
        }

        if (currentOrder.getOccupation() != null && !currentOrder.getOccupation().equals("")) {
            holder.occupationView.setVisibility(View.VISIBLE);
            holder.occupationView.setText(AppUtil.getSecondStringArrayItem(context, Integer.valueOf(currentOrder.getOccupation())));
        } else {
            holder.occupationView.setVisibility(View.GONE);
        }

        holder.fromView.setText(currentOrder.getLocation_from());
        holder.toView.setText(currentOrder.getLocation_to());
        // Distance is shown raw with a "km" suffix; for example, 3.5 becomes "3.5km".
        holder.distanceView.setText(currentOrder.getBetweendistance()+"km");

        // Time is formatted relative to the server time carried in the order, not the device
        // clock. Both values are parsed as longs, and if either is missing the time is blanked.
        if(currentOrder.getActivity_time() != null && currentOrder.getServertime() != null) {
            long activityTime = Long.valueOf(currentOrder.getActivity_time());
            long curServerTime = Long.valueOf(currentOrder.getServertime());
            String relativeTimeSpanString = TimeUtils.formatRelativeTime(context,  activityTime, curServerTime);
            holder.timeView.setText(relativeTimeSpanString);
        } else {
            holder.timeView.setText("");
        }
        // The status layout is hidden by default and shown again only for status "4".
        holder.statusLayout.setVisibility(View.GONE);
        // Status "9" shows the invite button with text "邀请".
        if("9".equals(currentOrder.getInvitestatus())) {
            // "已邀请" needs both the adapter-wide inviteSent flag and this order's remind state
            // "isInvate", and setInviteState sets both.
            if(inviteSent && currentOrder.getRemind_state() != null && currentOrder.getRemind_state().equals("isInvate")) {//刚刚点击就已邀请
                holder.statusView.setText("已邀请");
                holder.statusView.setVisibility(View.VISIBLE);
                holder.inviteButton.setEnabled(false);
            }else {
                holder.statusView.setVisibility(View.GONE);
                holder.inviteButton.setEnabled(true);
            }

            holder.inviteButton.setVisibility(View.VISIBLE);
            holder.inviteButton.setText("邀请");
            holder.inviteButton.setClickable(false);
            holder.checkView.setVisibility(View.INVISIBLE);
            holder.amountView.setVisibility(View.GONE);
        } else if("1".equals(currentOrder.getInvitestatus())) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("已接受");
            holder.inviteButton.setClickable(false);
            holder.inviteButton.setVisibility(View.INVISIBLE);
            holder.amountView.setVisibility(View.VISIBLE);
            holder.amountView.setText(currentOrder.getAmount());
            holder.checkView.setVisibility(View.VISIBLE);
        } else if("2".equals(currentOrder.getInvitestatus())) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("拒绝拼车");
            holder.inviteButton.setClickable(false);
            holder.inviteButton.setVisibility(View.INVISIBLE);
            holder.amountView.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.INVISIBLE);
        }else if("4".equals(currentOrder.getInvitestatus())) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            holder.inviteButton.setVisibility(View.INVISIBLE);
            holder.amountView.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        // Sex "1" gets the male icon; any other value, including null, gets the female icon.
        if("1".equals(currentOrder.getSex())) {
            holder.sexView.setImageDrawable(context7.getResources().getDrawable(R.drawable.icon_male));
        }else {
            holder.sexView.setImageDrawable(context7.getResources().getDrawable(R.drawable.icon_female));
        }


        // The station label is the order's otag followed by "车站".
        holder.stationView.setText(currentOrder.getOtag()+"车站");

        holder.photoView.setOnClickListener(new PhotoClickListener(this));

        // Each button's tag is its row position, which the click listeners use to index items; the
        // tags are reset on every bind, so a recycled view points at its current row.
        holder.inviteButton.setTag(position);
        holder.cancelButton.setTag(position);
        holder.rejectButton.setTag(position);

        // The listeners share this adapter's items list, so a click acts on the same OrderInfo
        // object the row displays.
        holder.inviteButton.setOnClickListener(new InviteClickListener(this, items));
        holder.cancelButton.setOnClickListener(new CancelClickListener(this, items));
        holder.rejectButton.setOnClickListener(new RejectClickListener(this, items));

        return convertView;
    }

    /**
     * The flag and remind state are set before notifyDataSetChanged, so the redraw already sees
     * them; the flag is shared by all rows.
     */
    void setInviteState(boolean isInvite, OrderInfo order) {
        inviteSent = isInvite;
        order.setRemind_state("isInvate");

        notifyDataSetChanged();
    }

    @Override
    public void onComplete(ECError error) {
    }

    @Override
    public void onProgress(int progress, int total) {
    }

    @Override
    public void onSendMessageComplete(ECError error, ECMessage message) {
    }

}
