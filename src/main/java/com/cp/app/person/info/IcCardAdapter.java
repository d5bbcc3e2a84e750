/*
 * Lists the IC cards held by OwnerInfoAddFragment, one row per card with the bank name and card
 * number. The bank name comes from the owner fragment's bankNames array, indexed by the card's
 * bank id, so that array must be loaded before any row is drawn.
 */
package com.cp.app.person.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.ResponseIcCardInfo;

import java.util.List;

class IcCardAdapter extends BaseAdapter {
    /**
     * Read for bankNames on every getView call.
     */
    final OwnerInfoAddFragment owner;

    private List<ResponseIcCardInfo> items;
    private LayoutInflater inflater;

    /**
     * The raw List is stored without a type check. In this code it is the fragment's icCards list,
     * and every element must be a ResponseIcCardInfo or getView fails on the cast.
     */
    public IcCardAdapter(OwnerInfoAddFragment owner, Context context, List items) {
        this.owner = owner;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IcCardViewHolder holder = null;
        if (convertView == null) {
            holder = new IcCardViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item_iccard, null);

            holder.nameText = (TextView) convertView
                    .findViewById(R.id.ic_card_name_text);
            holder.cardNoText = (TextView) convertView
                    .findViewById(R.id.card_no_text);
            convertView.setTag(holder);
        } else {
            holder = (IcCardViewHolder) convertView.getTag();
        }
        ResponseIcCardInfo iCard = items.get(position);

        // bankid1 is parsed as an array index, e.g. "2" shows bankNames[2]. A non-numeric id
        // throws NumberFormatException, and an id past the array's end throws
        // ArrayIndexOutOfBoundsException.
        holder.nameText.setText(owner.bankNames[Integer.parseInt(iCard.getBankid1())]);
        holder.cardNoText.setText("卡号: " + iCard.getCardno1());
        return convertView;
    }
}
