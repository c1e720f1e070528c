package com.obdano.hsp.toast360;

import android.text.TextUtils;

/**
 * The 360 account of the logged-in member, read from the member's reserved data.
 */
public class QihooUserInfo {

	private String id;
	private String name;
	private String avatar;
	private String sex;
	private String area;
	private String nick;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * A user is valid once it has a 360 id.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	@Override
	public String toString() {
		return "QihooUserInfo [id=" + id + ", name=" + name + ", avatar=" + avatar + ", sex=" + sex
				+ ", area=" + area + ", nick=" + nick + "]";
	}
}
