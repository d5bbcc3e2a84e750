/*
 * Click handler for the logout confirmation dialog; confirming makes the personal center fragment
 * send its logout request.
 */
package com.cp.app.main;

import android.view.View;

class LogoutClickListener2 implements View.OnClickListener {
  final PersonCenterFragment fragment;
  
  LogoutClickListener2(PersonCenterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.sendRequest();
  }
}
