package com.mitenia.model;

/**
 * 一条聊天消息，对应数据库 listChat 表的一行。
 * The comment on each field names the column it holds (see ChatDao.insertMessage for the order).
 */
public class ChatMessage {

	private String siteId; // siteid
	private String sellerId; // sellerid
	private String customerId; // customerid
	private String csId; // csid
	private String msgType; // msgtype
	private String settingId; // settingid
	private String sessionId; // sessionid
	private String url; // url
	private String sourceUrl; // sourceurl
	private String format; // format
	private String voiceUrl; // voiceurl
	private String length; // length
	private String remark; // remark
	private String msgId; // msgid
	private String sendStatus; // sendstatus: 0 发送中, 1 成功, 2 失败
	private String csName; // csname
	private String csGroup; // csgroup
	private long mdate; // mdate
	private String text; // text
	private String isComMeg; // isComMeg: row type 0..5
	private String localFile; // localfile
	private String total; // total
	private String extension; // extension
	private String customerName; // customername
	private String userIcon; // usericon
	private String emotion; // emotion
	private String size; // size, not stored
	private String oldFile; // oldfile, not stored

	public ChatMessage() {
	}

	public ChatMessage(long mdate, String text, String isComMeg, String siteid, String sellerid,
			String customerid, String csid, String msgtype, String sessionid, String settingid,
			String url, String sourceurl, String format, String voiceurl, String length,
			String remark, String msgid, String sendstatus, String csname, String csgroup,
			String total, String extension) {
		this.mdate = mdate;
		this.text = text;
		this.isComMeg = isComMeg;
		this.siteId = siteid;
		this.sellerId = sellerid;
		this.customerId = customerid;
		this.csId = csid;
		this.msgType = msgtype;
		this.sessionId = sessionid;
		this.settingId = settingid;
		this.url = url;
		this.sourceUrl = sourceurl;
		this.format = format;
		this.voiceUrl = voiceurl;
		this.length = length;
		this.remark = remark;
		this.msgId = msgid;
		this.sendStatus = sendstatus;
		this.csName = csname;
		this.csGroup = csgroup;
		this.total = total;
		this.extension = extension;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCsId() {
		return csId;
	}

	public void setCsId(String csId) {
		this.csId = csId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getSettingId() {
		return settingId;
	}

	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getCsName() {
		return csName;
	}

	public void setCsName(String csName) {
		this.csName = csName;
	}

	public String getCsGroup() {
		return csGroup;
	}

	public void setCsGroup(String csGroup) {
		this.csGroup = csGroup;
	}

	public long getMdate() {
		return mdate;
	}

	public void setMdate(long mdate) {
		this.mdate = mdate;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIsComMeg() {
		return isComMeg;
	}

	public void setIsComMeg(String isComMeg) {
		this.isComMeg = isComMeg;
	}

	public String getLocalFile() {
		return localFile;
	}

	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	public String getTotal() {
		return total;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getEmotion() {
		return emotion;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getOldFile() {
		return oldFile;
	}

	public void setOldFile(String oldFile) {
		this.oldFile = oldFile;
	}
}
