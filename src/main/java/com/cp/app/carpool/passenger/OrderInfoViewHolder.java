/*
 * Holds the text and image views of one order_info_item row; OrderInfoAdapter stores it in the
 * row's tag so rebinding skips findViewById.
 */
package com.cp.app.carpool.passenger;

import android.widget.ImageView;
import android.widget.TextView;

class OrderInfoViewHolder {
    TextView nicknameText;
    TextView timeAgoText;
    TextView goTimeText;
    TextView fromText;
    TextView toText;
    TextView carModelText;
    TextView ageText;
    TextView seatsText;
    TextView carOwnerLabel;

    ImageView photoImage;
    ImageView sexImage;
    ImageView backTripImage;
}
