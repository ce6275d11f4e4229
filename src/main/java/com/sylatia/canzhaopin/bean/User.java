/*
 * Holds a user's token, id, name, avatar, mobile and a logged-in flag. The id, name, token and
 * flag setters return this for chaining, while the avatar and mobile setters return void.
 */
package com.sylatia.canzhaopin.bean;

import android.text.TextUtils;

public class User {
	private String token;
	private String userId;
	private String name;
	private String avatar;
	private String mobile;
	private boolean loggedIn;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public User setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public String getUserId() {
		// Null or empty ids read back as "0", e.g. after setUserId("") this returns "0" while the
		// field keeps "".
		return TextUtils.isEmpty(userId) ? "0" : userId;
	}
	public User setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		// Same fallback as the id: a null or empty name is returned as "0".
		return TextUtils.isEmpty(name) ? "0" : name;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public User setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
		return this;
	}

	public User setToken(String token) {
		this.token = token;
		return this;
	}

	/**
	 * Unlike id and name, this has no fallback and returns null when unset.
	 */
	public String getToken() {
		return token;
	}
}
