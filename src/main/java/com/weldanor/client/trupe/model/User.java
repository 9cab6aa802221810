package com.weldanor.client.trupe.model;

import com.weldanor.client.app.utils.image.model.Image;

/**
 * A user of the users server. It is the body of login, register and update, and the server's
 * answer, whose token and data the app keeps in its preferences.
 */
public class User {

	/* the user's email */
	private String username;
	private String password;
	private String nickname;
	private String phone;
	private Image image;
	/* session token given by the server */
	private String token;

	public User() {
	}

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
