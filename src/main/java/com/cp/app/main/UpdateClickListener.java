/*
 * Handles the confirm click on the update dialog. It dismisses the dialog, calls the activity's
 * requestDownloadNum, then starts a download of the URL from the version-update DTO passed to the
 * constructor.
 */
package com.cp.app.main;

import android.view.View;

import com.cp.app.dto.RequestVersionUpdateDto;
import com.cp.app.util.AppInfoProvider;

class UpdateClickListener implements View.OnClickListener
{
	final MainActivity activity;
	private final RequestVersionUpdateDto dto;

	UpdateClickListener( MainActivity activity, RequestVersionUpdateDto dto )
	{
		this.activity = activity;
		this.dto = dto;
	}

	@Override
	public void onClick( View v )
	{
		activity.updateDialog.dismiss( );
		activity.requestDownloadNum( );
		AppInfoProvider.download( activity, dto.getDownloadurl( ) );
	}
}
