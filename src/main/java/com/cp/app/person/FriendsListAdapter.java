/*
 * Binds a list of friends to rows grouped under first-letter headers, and lets the list jump to a
 * letter. createItemView reuses recycled rows through FriendViewHolder. It shows a header only
 * where a nickname's uppercased first character differs from the previous item's, and it gives
 * each row a FriendClickListener. updateFriends swaps the list and refreshes the view.
 * getPositionForSection scans the same list for the first matching letter, so one header per
 * letter and correct jumps depend on the list being sorted by nickname.
 */
package com.cp.app.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.MyFriendsDto;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

public class FriendsListAdapter extends BaseImageListAdapter<MyFriendsDto> implements SectionIndexer {
    /**
     * Reassigned on every bind, so it only holds the holder of the row currently being filled.
     */
    private FriendViewHolder holder = null;
    private LayoutInflater inflater;
    /**
     * Kept beside the base class's copy so that binding and section lookup read the same list;
     * updateFriends keeps both in step.
     */
    private List<MyFriendsDto> friends;

    public FriendsListAdapter(final Context context, final List<MyFriendsDto> friendsList) {
        super(context, friendsList);

        this.inflater = LayoutInflater.from(context);
        this.friends = friendsList;
    }

    public void updateFriends(final List<MyFriendsDto> friendsList) {
        this.friends = friendsList;
        replaceItems(this.friends);
        this.notifyDataSetChanged();
    }

    @Override
    protected View createItemView(final int position, View convertView, final List<MyFriendsDto> items) {
        // Reads from friends unless that list is empty, and then falls back to the items passed in
        // by the base class.
        MyFriendsDto friend = friends.size()!=0?friends.get(position):items.get(position);

        if (convertView == null) {
            holder = new FriendViewHolder();
            convertView = inflater.inflate(R.layout.friends_list_item, null);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.nickname);
            holder.headerText = (TextView) convertView.findViewById(R.id.catalog);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.catalog_layout);
            holder.ageView = (TextView) convertView.findViewById(R.id.age);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.sex_icon);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout);

            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        String name = friend.getNickname();
        // An empty nickname makes charAt(0) throw, so every nickname needs at least one character.
        char header = name.toUpperCase().charAt(0);
        if (position == 0) {
            holder.headerText.setText(name.substring(0, 1).toUpperCase());
            holder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            // Compares with the previous entry of items. For example, "amy" followed by "Ann" both
            // give 'A', so the second row hides its header, while "Ben" after "Ann" shows 'B'.
            char lastHeader = items.get(position - 1).getNickname().toUpperCase().charAt(0);
            if (header != lastHeader) {
                holder.headerText.setText(name.substring(0, 1).toUpperCase());
                holder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                // Must be set explicitly, because a recycled row may still show the header from
                // its earlier position.
                holder.headerLayout.setVisibility(View.GONE);
            }
        }
        holder.nameView.setText(name);
        holder.ageView.setText(friend.getAge());
        if(friend.getSexname().equals("女")){
            holder.sexIcon.setImageResource(R.drawable.gender_female);
        }else{
            holder.sexIcon.setImageResource(R.drawable.gender_male);
        }
        displayImage(holder.avatarView, friend.getPhotopath());
        // A new listener is created on every bind, so a recycled row opens the friend it now shows
        // and not the one it held before.
        holder.itemLayout.setOnClickListener(new FriendClickListener(this, friend));

        return convertView;
    }

    @Override
    protected String getItemText(final int position) {
        return null;
    }

    @Override
    public int getPositionForSection(final int section) {
        // '#' maps to the top. Any other section is compared as a char with each nickname's
        // uppercased first character. For example, 'B' against ["Ann","ben"] returns 1, and no
        // match returns -1.
        if (section == '#') {
            return 0;
        } else {
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getNickname().toUpperCase().charAt(0) == section)
                    return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
