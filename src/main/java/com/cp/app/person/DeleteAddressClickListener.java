/*
 * Confirm handler for the delete-address dialog: it copies the long-pressed address's id onto the
 * fragment, then sends the delete request.
 */
package com.cp.app.person;

import android.view.View;

 class DeleteAddressClickListener implements View.OnClickListener {

	final MyPreferenceAddressFragment outer;

	DeleteAddressClickListener(MyPreferenceAddressFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		outer.selectedAddressId = outer.selectedAddress.getAddressid();
		outer.requestDeleteAddress();
	}
}
