package com.mitenia.model;

/**
 * t2d 登录状态返回的用户信息（LoginStatusHandler 填充）。
 */
public class VisitorInfo {

	private int level; // 状态
	private String name; // 性别
	private String phone; // 头像
	private String id; // 用户名称
	private String displayTitle; // 昵称
	private String code; // 年龄
	private String tag; // 用户id

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
