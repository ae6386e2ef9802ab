/*
 * Process-wide holder of session values: access key, session id, user id, a login flag and an
 * image-display flag, each with a plain getter and setter. getInstance creates the singleton
 * lazily with double-checked locking on a volatile field; peekInstance returns the current one
 * without creating it and can return null; setInstance replaces or clears it, and callers holding
 * an earlier reference keep the old object.
 */
package com.zallalio.fbagame.common;

public class Session {
	private volatile static Session instance;

	private Session() {
	}

	public static Session getInstance() {
		if (instance == null) {
			synchronized (Session.class) {
				if (instance == null) {
					instance = new Session();
				}
			}
		}
		return instance;
	}
	public static Session peekInstance() {
		return instance;
	}

	public static void setInstance(Session instance) {
		Session.instance = instance;
	}

	/**
	 * accessKey and sessionId are public, so code can change them without the setters.
	 */
	public String accessKey;
	public String sessionId;
	private String userId;
	private boolean login = false;
	private boolean showImg = true;

	public String getAccessKey() {
		return accessKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isLogin() {
		return login;
	}
	
	public boolean isShowImg() {
		return showImg;
	}

	public void setAccessKey(String access_key) {
		this.accessKey = access_key;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setSessionId(String session_id) {
		this.sessionId = session_id;
	}

	public void setShowImg(boolean showImg) {
		this.showImg = showImg;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
