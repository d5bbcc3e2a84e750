/*
 * Caches the name and card-number views of one IC card row so IcCardAdapter can rebind a recycled
 * row without repeating findViewById.
 */
package com.cp.app.person.info;

import android.widget.TextView;

class IcCardViewHolder {

    final IcCardAdapter adapter;

    TextView nameText;
    TextView cardNoText;

    IcCardViewHolder(IcCardAdapter adapter) {
        this.adapter = adapter;
    }
}
