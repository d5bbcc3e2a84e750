/*
 * Handles the first route type in the publish popup: a cached user marked "1" opens route type 0
 * at once, any other user is sent to server validation, and no cached user gives a toast.
 */
package com.cp.app.main;

import android.view.View;

import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.ViewUtils;

/**
 * 第一种发布行程类型的点击监听器
 * 
 * @see com.cp.app.main.CarOwnerFragment#firstClickListener
 */
class FirstRouteClickListener implements View.OnClickListener {
	final CarOwnerFragment owner;
	
	FirstRouteClickListener(CarOwnerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		//先从数据库获取用户信息，获取当前车主状态
		UserInfoDtoForNewDone userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo != null) {
			if (!"1".equals(userInfo.getIscarowner())) { //1代表车主
				// Must be set before requestValidDriver, since the validation reply reads it.
				owner.pendingType = 0;
				owner.requestValidDriver();
			} else {
				owner.openPublishRoute(0);
			}
		} else {
			ViewUtils.showToast("连接服务器失败,请尝试重新登录");
		}
	}
}
