/*
 * Caches the name, section-letter and header-container views of one IndexedStringAdapter row for
 * reuse.
 */
package com.cp.app.widget.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView nameView;
    TextView letterView;
    RelativeLayout container;
}
