/*
 * Caches the child views of one friends_list_item row; it is stored as the row's tag so recycled
 * rows skip the findViewById lookups.
 */
package com.cp.app.person;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FriendViewHolder {
    ImageView avatarView;
    TextView nameView;
    TextView headerText;
    RelativeLayout headerLayout;
    TextView ageView;
    ImageView sexIcon;
    RelativeLayout itemLayout;
}
