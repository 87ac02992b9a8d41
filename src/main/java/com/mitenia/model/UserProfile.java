package com.mitenia.model;

/**
 * 访客资料（ChatManager.info）。
 * Each field is read under several names; the getters below each field are the names the
 * callers use for it.
 */
public class UserProfile {

	private String groupName; // siteid
	private String avatarUrl; // sdkKey
	private String company; // 访客ID: siteid_ISME9754_guest设备ID
	private String password; // sellerid 店铺ID
	private String email; // settingid
	private String mobile; // 客服组名称
	private String address; // itemparam 商品信息JSON
	private String city; // erpparam
	private String position; // 昵称
	private String remark; // 等级 level
	private String userName; // 设备ID

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getSiteId() {
		return groupName;
	}

	public String getId() {
		return groupName;
	}

	public String getDate() {
		return groupName;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getSdkKey() {
		return avatarUrl;
	}

	public String getSummary() {
		return avatarUrl;
	}

	public String getTitle() {
		return avatarUrl;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return company;
	}

	public String getUid() {
		return company;
	}

	public String getCode() {
		return company;
	}

	public String getUserId() {
		return company;
	}

	public String getState() {
		return company;
	}

	public String getSessionId() {
		return company;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSellerId() {
		return password;
	}

	public String getAvatar() {
		return password;
	}

	public String getLabel() {
		return password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLevel() {
		return email;
	}

	public String getChatId() {
		return email;
	}

	public String getKeyword() {
		return email;
	}

	public String getSettingId() {
		return email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDisplayTitle() {
		return mobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getItemParam() {
		return address;
	}

	public String getAddress() {
		return address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getErpParam() {
		return city;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return position;
	}

	public String getTag() {
		return position;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return userName;
	}
}
