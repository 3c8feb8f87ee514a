// Stand-in for the LCM SDK's signed-in user (the service isn't here).
package com.denachina.lcm.sdk.user;

public class User {
	private final long userId;

	public User(long userId) {
		this.userId = userId;
	}

	public long getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "{\"userId\":" + userId + "}";
	}
}
