package com.mitenia.model;

/**
 * 一条聊天消息，对应数据库 listChat 表的一行。
 * The accessor names do not match the columns; the comment on each field names the column it
 * holds (see ChatDao.insertMessage for the order).
 */
public class ChatMessage {

	private String date; // siteid
	private String label; // sellerid
	private String state; // customerid
	private String group; // csid
	private String flag2; // msgtype
	private String keyword; // settingid
	private String content; // sessionid
	private String level; // url
	private String category; // sourceurl
	private String code; // format
	private String token; // voiceurl
	private String memo; // length
	private String summary; // remark
	private String detail; // msgid
	private String department; // sendstatus: 0 发送中, 1 成功, 2 失败
	private String company; // csname
	private String address; // csgroup
	private long timestamp; // mdate
	private String body; // text
	private String time; // isComMeg: row type 0..5
	private String phone; // localfile
	private String email; // total
	private String avatar; // extension
	private String ip; // customername
	private String url; // usericon
	private String title; // emotion
	private String flag; // size, not stored
	private String sender; // oldfile, not stored

	public ChatMessage() {
	}

	public ChatMessage(long mdate, String text, String isComMeg, String siteid, String sellerid,
			String customerid, String csid, String msgtype, String sessionid, String settingid,
			String url, String sourceurl, String format, String voiceurl, String length,
			String remark, String msgid, String sendstatus, String csname, String csgroup,
			String total, String extension) {
		this.timestamp = mdate;
		this.body = text;
		this.time = isComMeg;
		this.date = siteid;
		this.label = sellerid;
		this.state = customerid;
		this.group = csid;
		this.flag2 = msgtype;
		this.content = sessionid;
		this.keyword = settingid;
		this.level = url;
		this.category = sourceurl;
		this.code = format;
		this.token = voiceurl;
		this.memo = length;
		this.summary = remark;
		this.detail = msgid;
		this.department = sendstatus;
		this.company = csname;
		this.address = csgroup;
		this.email = total;
		this.avatar = extension;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getFlag2() {
		return flag2;
	}

	public void setFlag2(String flag2) {
		this.flag2 = flag2;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}
}
