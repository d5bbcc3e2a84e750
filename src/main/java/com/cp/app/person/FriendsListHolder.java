/*
 * Holds a FriendsListActivity reference together with a text string that can be read and replaced.
 */
package com.cp.app.person;

class FriendsListHolder {
    final transient FriendsListActivity activity;
    private String text;


    FriendsListHolder(final FriendsListActivity activity) {
        this.activity = activity;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
