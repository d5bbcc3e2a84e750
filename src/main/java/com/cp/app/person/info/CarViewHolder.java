/*
 * Caches one car row's image and two text views so recycled rows skip lookups.
 */
package com.cp.app.person.info;

import android.widget.ImageView;
import android.widget.TextView;

class CarViewHolder {
	ImageView carImageView;
	TextView modelNameView;
	TextView plateView;
	
	final CarListAdapter owner;
	
	CarViewHolder(CarListAdapter owner) {
		this.owner = owner;
	}
}
