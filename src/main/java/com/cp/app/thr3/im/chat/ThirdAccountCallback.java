/*
 * Receives the account created by a successful sub-account registration.
 */
package com.cp.app.thr3.im.chat;

import com.cp.app.dto.ThirdAccountDto;

public interface ThirdAccountCallback {
    void onRegistered(ThirdAccountDto accountDto);
}
