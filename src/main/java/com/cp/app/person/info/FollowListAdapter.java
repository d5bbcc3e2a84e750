/*
 * Shows the follow list with FansAdapter's rows unchanged; only a constructor is declared, passing
 * context and items through.
 */
package com.cp.app.person.info;

import android.content.Context;

import com.cp.app.dto.person.ResponseFollowDto;

import java.util.List;

/**
 * 关注列表：行与粉丝列表相同。
 */
public class FollowListAdapter extends FansAdapter {

	public FollowListAdapter(Context context, List<ResponseFollowDto> items) {
		super(context, items);
	}
}
