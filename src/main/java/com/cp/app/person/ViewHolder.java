/*
 * Caches one row's name and address TextViews for AddressAdapter's recycled rows.
 */
package com.cp.app.person;

import android.widget.TextView;

class ViewHolder {
    TextView nameView;
    TextView addressView;
}
