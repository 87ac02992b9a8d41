/*
 * Builds the XML-like msg strings for outgoing chat messages by concatenating attributes. Files
 * use type 2 and attachments type 6, while content, product info, language, evaluation and session
 * messages use type 5. All argument values are inserted exactly as given.
 */
package com.mitenia.media;

public class MessageBuilder {
	/**
	 * Public and set on the first getInstance call, with no locking.
	 */
	public static MessageBuilder instance = null;

	public static MessageBuilder getInstance() {
		if (instance == null) {
			instance = new MessageBuilder();
		}
		return instance;
	}

	/**
	 * smallPicture goes into url, bigPicture into sourceurl, key into oldfile, length into size
	 * and voiceType into extension, and emotion is always empty.
	 */
	public String buildFileMessage(String smallPicture, String msgid,
			String bigPicture, String key, String length, String voiceType) {
		return "<msg type=\"" + 2 + "\" msgid=\"" + msgid + "\"url=\""+ smallPicture
		+ "\"emotion=\"\" oldfile=\"" + key + "\" size=\"" + length
		+ "\" extension=\"" + voiceType + "\" sourceurl=\""
		+ bigPicture + "\"></msg>";
	}

	public String buildContentMessage(String question, String msgid) {
		return "<msg type=\"" + 5 + "\" msgid=\"" + msgid
				+ "" + question
				+ "</content></msg>";
	}
	
	/**
	 * fileName is written to the url attribute and the url argument to sourceurl.
	 */
	public String buildAttachmentMessage(String url,String size,String length,String fileName,String msgid){
		return "<msg type=\"" + 6 + "\" url=\"" + fileName + "\""
		+ "  size=\"" + size + "\""
		+ "  length=\"" + length + "\""
		+ " sourceurl=\"" + url + "\""
				+ "  msgid=\"" + msgid
		+ "";
	}
	
	

	public String buildProductInfoMessage(String msgid, String productInfoUrl) {
		return "<msg type=\"" + 5 + "\" msgid=\"" + msgid
				+ "" + productInfoUrl
				+ "</productInfoURL></msg>";
	}

	public String buildLangMessage(String msgid, String url) {
		return "<msg type=\"" + 5 + "\" msgid=\"" + msgid
				+ "" + url
				+ "|lang=zh-CN</param></msg>";
	}

	/**
	 * Picks the text for scores 1 to 5, and any other id keeps the score-5 text. The evaluate body
	 * is a JSON array holding an evaluation entry with the id and text, followed by an empty
	 * proposal entry.
	 */
	public String buildEvaluateMessage(String msgid, String evaluateId) {
		String text = EvaluationTexts.score5Text;
		if (evaluateId.equals(String.valueOf(5))) {
			text = EvaluationTexts.score5Text;
		} else if (evaluateId.equals(String.valueOf(4))) {
			text = EvaluationTexts.score4Text;
		} else if (evaluateId.equals(String.valueOf(3))) {
			text = EvaluationTexts.score3Text;
		} else if (evaluateId.equals(String.valueOf(2))) {
			text = EvaluationTexts.score2Text;
		} else if (evaluateId.equals(String.valueOf(1))) {
			text = EvaluationTexts.score1Text;
		}
		return "<msg type=\"" + 5 + "\" msgid=\"" + msgid
				+ "\">"
				+ "<msgtype>3</msgtype>"
				+ "<evaluate>"
				+ "[{\"name\":\"evaluation\",\"title\":\"感谢您的支持，请对我的服务进行评价\",\"value\":{\"value\":\""
				+ evaluateId + "\",\"text\":\"" + text + "\"}},"
				+ "{\"name\":\"proposal\",\"title\":\"建议\",\"value\":\"\"}]"
				+ "</evaluate>" + "</msg>";
	}

	public String buildSessionMessage(String msgid, String sessionId,
			String productInfoUrl) {
		return "<msg type=\"" + 5 + "\" msgid=\"" + msgid
				+ "\"sessionid=\"" + sessionId + ""
				+ productInfoUrl
				+ "</productInfoURL></msg> ";
	}
	
	/**
	 * Returns null for every input.
	 */
	public String buildEmptyMessage(String msgid, String sessionId, String nickName) {
		return null;
	}
	

}
