/*
 * Holds the app's single settings and login row: first-launch, voice and phone-call push flags,
 * the login flag and a creation time, stored through ORMLite. The setters change only the object
 * in memory. Update writes them to the row with the same id through the shared OrmModel.
 */
package com.pritatra.healthbank.coredata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class User {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private boolean isFirstTimeLaunch;
	@DatabaseField
	private boolean canPlayVoice;
	@DatabaseField
	private boolean canPushPhoneCall;
	@DatabaseField
	private boolean isLogin;
	@DatabaseField
	private Date createTime;

	public boolean isFirstTimeLaunch() {
		return isFirstTimeLaunch;
	}

	public void setIsFirstTimeLaunch(boolean isFirstTimeLaunch) {
		this.isFirstTimeLaunch = isFirstTimeLaunch;
	}

	public void setCanPlayVoice(boolean canPlayVoice) {
		this.canPlayVoice = canPlayVoice;
	}

	public void setCanPushPhoneCall(boolean canPushPhoneCall) {
		this.canPushPhoneCall = canPushPhoneCall;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * OrmModel.initInstance must have run first, since instance is read directly.
	 */
	public void update() {
		OrmModel.instance.getRuntimeExceptionDao(User.class).update(this);
	}
}
