/*
 * Caches the five views of one fan row so FansAdapter can rebind a recycled row without repeating
 * findViewById.
 */
package com.cp.app.person.info;

import android.widget.ImageView;
import android.widget.TextView;

class FansViewHolder {

	ImageView photoView;
	TextView nicknameText;
	TextView ageText;
	TextView cityText;
	TextView signText;

	FansViewHolder() {

	}
}
