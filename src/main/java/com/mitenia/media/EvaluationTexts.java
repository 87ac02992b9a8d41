package com.mitenia.media;

import org.fusesource.mqtt.client.CallbackConnection;

/**
 * 评价文字（MessageBuilder.buildEvaluateMessage 使用）和 MQTT 连接的保存处。
 */
public class EvaluationTexts {

	public static String score5Text = "满意";
	public static String score4Text = "基本满意";
	public static String score3Text = "一般";
	public static String score2Text = "不太满意";
	public static String score1Text = "不满意";

	/**
	 * Holds the one MQTT connection and the token its LoginReslut gave.
	 */
	public static class ConnectionHolder {

		private static CallbackConnection connection = null;
		private static String loginToken = null;

		public static CallbackConnection getConnection() {
			return connection;
		}

		public static void setConnection(CallbackConnection connection) {
			ConnectionHolder.connection = connection;
		}

		public static String getLoginToken() {
			return loginToken;
		}

		public static void setLoginToken(String loginToken) {
			ConnectionHolder.loginToken = loginToken;
		}
	}
}
