/*
 * Shows or hides the personal center's message dot when a refresh broadcast names the cart view.
 * Code 5 shows the dot, code 6 hides it, and any other code leaves it unchanged.
 */
package com.cp.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class CartVisibilityReceiver extends BroadcastReceiver {
  
  final PersonCenterFragment fragment;

  CartVisibilityReceiver(PersonCenterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String viewString = intent.getExtras().getString("_personl_view");
    // The "_personl_view" extra must exactly match "_item_isshow_cart_view" before the int code is
    // checked.
    if (viewString.equals("_item_isshow_cart_view")) {
      if (intent.getExtras().getInt("_item_isshow_cart_view") == 5) {
        fragment.messageDot.setVisibility(View.VISIBLE);
      } else if (intent.getExtras().getInt(
          "_item_isshow_cart_view") == 6) {
        fragment.messageDot.setVisibility(View.GONE);
      }
    }
  }
}
