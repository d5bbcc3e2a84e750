/*
 * Describes one element of OrderInfo.invite_info: a nickname, a photo path and a current amount,
 * all kept as strings with plain getters and setters and null until set.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

public class ResponseInvitingInfoDto extends BaseDto {
   
    private String nickname;
    private String photopath;
    private String currentamount;

    
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}
	public String getCurrentamount() {
		return currentamount;
	}
	public void setCurrentamount(String currentamount) {
		this.currentamount = currentamount;
	}
	
}
