/*
 * Opens the person-info screen for one friend when its row is tapped, passing the friend's id as
 * the "aid" extra.
 */
package com.cp.app.person;

import android.content.Intent;
import android.view.View;

import com.cp.app.dto.MyFriendsDto;
import com.cp.app.person.info.PersonInfoActivity;

class FriendClickListener implements View.OnClickListener {
    private final MyFriendsDto friend;
    final FriendsListAdapter adapter;

    FriendClickListener(final FriendsListAdapter adapter, final MyFriendsDto friend) {
        this.adapter = adapter;
        this.friend = friend;
    }


    @Override
    public void onClick(final View v) {
        Intent intent = new Intent();
        // The adapter's context is borrowed because a plain click listener has none of its own.
        intent.setClass(this.adapter.context, PersonInfoActivity.class);
        intent.putExtra("aid", friend.getFriendid());
        adapter.context.startActivity(intent);
    }
}
