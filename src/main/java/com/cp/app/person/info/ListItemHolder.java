/*
 * Caches the name, value and detail text views of one AccountDetailsAdapter row.
 */
package com.cp.app.person.info;

import android.widget.TextView;

class ListItemHolder {

	TextView nameView;
	TextView valueView;
	TextView detailView;
	
	final AccountDetailsAdapter owner;
	
	ListItemHolder(AccountDetailsAdapter owner) {
		this.owner = owner;
	}
}
