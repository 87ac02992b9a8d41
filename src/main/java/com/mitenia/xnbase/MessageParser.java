/*
 * Turns the script-style callback texts from the chat server, such as
 * try{tchat_callback(...)}catch(e){} and t2dstatus(...), into JSON by string replacement.
 * parseResponse splits a batch into one chunk per callback and returns any login result unchanged.
 * It sorts the other chunks into three static maps: real-time and history messages keyed by
 * message id, and other callbacks keyed by type. The other parse methods wrap a single callback as
 * a JSONArray or JSONObject. Each extract method cuts out the callback that starts at one name and
 * returns it as array text.
 */
package com.mitenia.xnbase;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mitenia.media.Logger;

public class MessageParser {

	/**
	 * TreeMap keeps ids in string order, not arrival order. parseResponse never clears this map,
	 * so history builds up across calls, and a repeated id replaces its entry.
	 */
	public static Map<String, JSONArray> historyMessageMap = new TreeMap<String, JSONArray>();
	/**
	 * Cleared by each parseResponse call that gets past the login checks.
	 */
	public static Map<String, JSONArray> realtimeMessageMap = new TreeMap<String, JSONArray>();

	/**
	 * Keyed by the chunk's first element, so a later chunk of the same type replaces an earlier
	 * one.
	 */
	public static Map<String, JSONArray> otherInfoMap = new HashMap<String, JSONArray>();

	/**
	 * 字符串数据解析
	 * 
	 * @param callback_result
	 *            字符串数据
	 * @return 登录结果数据，其他情况返回 null
	 */
	public static String parseResponse(String callback_result) {
		if (callback_result.equals(null)) {
			return null;
		} else if (callback_result.equals("")) {
			// An empty string, or text that starts with a LoginResult array, returns before any
			// map is cleared, so the previous entries stay in place.
			return null;
		}

		// 登录结果直接返回，不做处理
		if (callback_result.startsWith("[\"LoginResult\"")) {
			return callback_result;
		}
		realtimeMessageMap.clear();
		otherInfoMap.clear();
		// Each tchat_callback( becomes [, and each closing catch block becomes ] plus the
		// separator marker. Quoted objects lose their quotes and escaped quotes are unescaped, so
		// each chunk can parse as plain JSON.
		String resData = callback_result.replace("try{tchat_callback(", "[")
				.replace(");}catch(e){}", "].,@.,.@.,.@.,.@,.").replace(");}catch(e){NTKF.debug.Log(e, 3);}", "].,@.,.@.,.@.,.@,.")
				.replace("\"{", "{").replace("}\"", "}").replace("\\\"", "\"")
				.replace("\"[{", "{").replace("]\"", "");
		String[] jsonsArray = resData.split(".,@.,.@.,.@.,.@,.");
		for (int i = 0; i < jsonsArray.length; i++) {
			String jsonTypeName = "";
			try {
				// The type is the text between the first [" and the first ", in the chunk. For
				// example, ["remoteSendMessage",... gives remoteSendMessage. If substring throws,
				// the type stays empty and the chunk goes to the other-info branch.
				jsonTypeName = jsonsArray[i].substring(jsonsArray[i].indexOf("[\"") + 2, jsonsArray[i].indexOf("\",")); // 获取当前数据的类型

			} catch (Exception e) {
				Logger.log("出错了","jsonTypeName:"+e.toString());
			}

			// A LoginResult in the middle of a batch returns at once, so later chunks are not
			// handled.
			if (jsonTypeName.equals("LoginResult")) { // 如果是登录的那个
				return jsonsArray[i];
			}
			
			if (jsonTypeName.equals("remoteSendMessage")) { // 接收到的实时消息
				String jsonMsgString = jsonsArray[i]; // 未处理过的原始消息数据
				// The text is the part between the first > and the last < of an embedded <msg
				// ...>...</msg>. A chunk without that pair is skipped.
				int endBracketIndex = jsonMsgString.indexOf(">"); // 找到第一个>
				int startBracketIndex = jsonMsgString.lastIndexOf("<"); // 找到最后一个<

				if ((endBracketIndex > 0) && (endBracketIndex < startBracketIndex)) {
					String header = jsonMsgString.substring(0, endBracketIndex + 1);
					String msgBody = jsonMsgString.substring(endBracketIndex + 1, startBracketIndex);
					String endBody = jsonMsgString.substring(startBracketIndex);

					// 将数据转化为JSON格式
					String realMsgJSONString = header.replace("<msg ", "{").replace(">", " jsonmsg=\"").replace("=\"", "\":\"").replace("\" ", "\",\"")
							.replace("\"{", "{").replace("}\"", "}").replace("{type", "{\"type");
					// Quotes in the text are escaped so they stay inside the jsonmsg string.
					String realMsg = msgBody.replace("\"", "\\\"");
					Logger.log("实时消息","内容："+realMsg);
					String endString = endBody.replace("</msg>\"", "\"}");
					jsonsArray[i] = realMsgJSONString + realMsg + endString;
					try {
						JSONArray realMsgJSONArray = new JSONArray(jsonsArray[i]); // 格式化JSON
						// The id is read from the object at index 4; a chunk without one there is
						// logged and dropped.
						String msgUID = realMsgJSONArray.getJSONObject(4).get("msgid").toString(); // 取得消息ID
						realtimeMessageMap.put(msgUID, realMsgJSONArray);// 存进消息池
						Logger.log("消息MAP操作",  "已经存进实时消息map了");
					} catch (JSONException e) {
						Logger.log("出错了","remoteSendMessage:"+e.toString());
						
					}
				}
			} else if (jsonTypeName.equals("remoteHistroyMessage")) { // 接收到的历史消息，多条
				String jsonMsgString = jsonsArray[i];
				String jsonsReturnArray = "";
				// Several messages arrive in one chunk, each opening with {"username":". That
				// opening is swapped for the separator to split them, so jsons[0] keeps the array
				// prefix and each later part holds one message.
				String[] jsons = jsonMsgString.replace("{\"username\":\"", ".,@.,.@.,.@.,.@,.").split(".,@.,.@.,.@.,.@,.");

				int jsonInvalid = 0;
				// Each message gets the same tag rewrite, plus fixes for double spaces and for
				// url/emotion attributes that follow a quote with no space. The {"username":"
				// opening is then put back. Messages without a <...> pair are left out and counted
				// in jsonInvalid.
				for (int j = 1; j < jsons.length; j++) { // j值从1开始
					String jsonTemp = jsons[j];
					int endBracketIndex = jsonTemp.indexOf(">");
					int startBracketIndex = jsonTemp.lastIndexOf("<");
					if ((endBracketIndex > 0) && (endBracketIndex < startBracketIndex)) {

						String header = jsonTemp.substring(0, endBracketIndex + 1);
						String msgBody = jsonTemp.substring(endBracketIndex + 1, startBracketIndex);
						String endBody = jsonTemp.substring(startBracketIndex);
						String realMsgJSONString = header.replace("  ", " ").replace("<msg ", "{").replace(">", " jsonmsg=\"").replace("\"url=", "\" url=")
								.replace("\"emotion=", "\" emotion=").replace("=\"", "\":\"").replace("\" ", "\",\"").replace("\"{", "{").replace("}\"", "}")
								.replace("{type", "{\"type");
						String realMsg = msgBody.replace("\"", "\\\"");
						String endString = endBody.replace("</msg>\"", "\"}");
						jsons[j] = realMsgJSONString + realMsg + endString;
						jsonsReturnArray = jsonsReturnArray + "{\"username\":\"" + jsons[j];
					} else {
						jsonInvalid = jsonInvalid + 1;
					}
				}
				// 重新整理格式
				jsonsArray[i] = jsons[0] + jsonsReturnArray;
				Logger.log("处理每条","jsonsReturnArray[j]："+ jsonsArray[i]);

				try {
					JSONArray jMsgArray = new JSONArray(jsonsArray[i]);
					Logger.log("处理每条","jsonArray.toString()："+ jMsgArray.toString());
					
					// Runs once per valid message. Indexing takes two leading entries and then
					// four per message, so message k spans 4k+2 to 4k+5; for example, k=1 reads
					// entries 6 to 9.
					for (int k = 0; k < jsons.length - 1 - jsonInvalid; k++) {

						// 交换数据格式
						String realMsgJSONStr = "[" + jMsgArray.get(k * 4 + 2).toString() + ",\"" + jMsgArray.get(k * 4 + 2 + 1).toString() + "\","
								+ jMsgArray.get(k * 4 + 2 + 2).toString() + "," + jMsgArray.get(k * 4 + 2 + 3).toString() + "]";
						
						try {
							JSONArray realMsgJSONArray = new JSONArray(realMsgJSONStr);
							String historyMsgUID = realMsgJSONArray.getJSONObject(3).get("msgid").toString();
							if (historyMsgUID != null) {
								historyMessageMap.put(historyMsgUID, realMsgJSONArray);
								Logger.log("消息处理", "已经存进历史消息map了:" + historyMsgUID);
								Logger.log("消息处理", "已经存进历史消息map了:" + realMsgJSONArray.toString());
							}
						} catch (JSONException e) {
							Logger.log("出错了","remoteHistroyMessage2:"+e.toString());
							
						}
					}

				} catch (JSONException e) {
					Logger.log("出错了","remoteHistroyMessage1:"+e.toString());
					
				}
			}else{ //其他信息，list，等，直接存进map里边
				// Any other chunk, including one whose type could not be read, is stored whole. A
				// chunk that is not valid JSON is logged and dropped.
				JSONArray realMsgJSONArray=null;
				 try {
					realMsgJSONArray= new JSONArray(jsonsArray[i]); // 格式化JSON
					String msgTypeName=realMsgJSONArray.get(0).toString();//消息类型							
					otherInfoMap.put(msgTypeName, realMsgJSONArray);//存进消息池
				} catch (JSONException e) {
					Logger.log("出错了","otherinfo:"+e.toString());
					
				}
				
			}
		}
		// Null means the batch held no login result; everything else went into the maps.
		return null;
	}

	/**
	 * 解析 t2dstatus 返回
	 * @param t2d_result_str
	 * @return 封装好的返回
	 */
	public static JSONObject parseT2dStatus(String t2d_result_str) {
		JSONObject t2dJSONObject = null;
		// For example, t2dstatus({'status':'1'}); becomes [{"status":"1"}] and its first object is
		// returned. Without the prefix, or on a parse error, the result is null.
		if (t2d_result_str.startsWith("t2dstatus(")) {
			
			String jsonTemp = t2d_result_str.replace("t2dstatus(", "[")
					.replace(")", "]").replace(";", "").replace("'", "\"");
			
			try {
				JSONArray t2dJSONArray = new JSONArray(jsonTemp);
				t2dJSONObject = t2dJSONArray.getJSONObject(0);
			} catch (JSONException e) {
			}
		}
		return t2dJSONObject;
	}
	
	
	/**
	 * 处理数据返回
	 * @param flashservice 数据
	 * @return 封装好的返回
	 */
	public static JSONObject parseFlashService(String flashservice){
		JSONObject seesionObject=null;
		// Same wrapping for flashService(...), with no prefix check; a parse failure is logged and
		// gives null.
		String jsonTemp = flashservice.replace("flashService(", "[")
				.replace(")", "]").replace("];", "]").replace("'", "\"");
		
		try {
				JSONArray t2dJSONArray;
				t2dJSONArray = new JSONArray(jsonTemp);
				seesionObject = t2dJSONArray.getJSONObject(0);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return seesionObject;
	}

	/**
	 * 解析 try{tchat_callback(...)}catch(e){} 形式的数据
	 * @param callbackStr 数据
	 * @return 封装好的返回，不符合格式时为 null
	 */
	public static JSONArray parseTryCatchCallback(String callbackStr) {
		JSONArray retrunJsonArray = null;
		if (callbackStr != null && callbackStr.length() != 0) {
			// Only the full try{...}catch(e){} shape is taken. For example,
			// try{tchat_callback("a",1);}catch(e){} yields ["a",1]. Null, empty, other shapes and
			// bad JSON give null.
			if (callbackStr.startsWith("try{tchat_callback(") && callbackStr.endsWith("catch(e){}")) {
				String jsonTemp = callbackStr.substring(callbackStr.indexOf("try{") + 4, callbackStr.lastIndexOf(";}catch(e)"))
						.replace("tchat_callback(", "[").replace(")", "]").replace("\"{", "{").replace("}\"", "}")
						.replace("\\\"", "\"");
				try {
					retrunJsonArray = new JSONArray(jsonTemp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return retrunJsonArray;
	}

	/**
	 * 处理数据返回
	 * @param t2d_result_str 数据
	 * @return 封装好的返回
	 */
	public static JSONArray parseTryCallbackArray(String t2d_result_str) {

		// Only the last ) becomes ], so parentheses inside values survive. For example,
		// try{tchat_callback("f(x)");}catch(e){} yields ["f(x)"]. The input must contain both try{
		// and ;}catch(e).
		String jsonTemp = t2d_result_str.substring(t2d_result_str.indexOf("try{") + 4, t2d_result_str.lastIndexOf(";}catch(e)"))
				.replace("tchat_callback(", "["); // 删除不需要的东西
		int endBracketIndex = jsonTemp.lastIndexOf(")"); // 找到最后一个)
		jsonTemp = jsonTemp.substring(0, endBracketIndex) + "]";
		
		JSONArray retrunJsonArray = null;
		try {
			retrunJsonArray = new JSONArray(jsonTemp);
		} catch (JSONException e) {
			e.printStackTrace();
		} // 格式化JSON

		return retrunJsonArray;
	}
	/**
	 * 处理数据返回
	 * @param senddata 数据
	 * @return 封装好的返回
	 */
	public static JSONArray parseTchatCallback(String senddata) {

		// Every ) becomes ], so values must hold no parentheses; text that is not a JSON array
		// gives null.
		String jsonTemp = senddata.replace("tchat_callback(", "[").replace(")", "]");// 删除不需要的东西了
		
		JSONArray retrunJsonArray = null;
		try {
			retrunJsonArray = new JSONArray(jsonTemp);
		} catch (JSONException e) {
			e.printStackTrace();
		} // 格式化JSON

		return retrunJsonArray;
	}

	public static String extractRemoteSendMessage(String t2d_result_str) {
		String retrunSendStr = null;

		try {
			// Cuts from the first remoteSendMessage to the next ;}catch(e). It then adds [ in
			// front, turns ) into ], unquotes objects and unescapes quotes. When the name is
			// absent, substring(-1) throws and null is returned.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteSendMessage"));
		} catch (Exception e) { // 找不到时保持 null
		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");

		}
		return retrunSendStr;
	}

	public static String extractLoginResult(String t2d_result_str) {
		String retrunSendStr = null;

		try {
			// Same cut as above, but it unquotes embedded arrays instead of objects and leaves
			// escaped quotes as they are.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("LoginResult"));
		} catch (Exception e) { // 找不到时保持 null

		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"[", "[").replace("]\"", "]");
		}
		return retrunSendStr;
	}

	public static String extractSearchWaiter(String t2d_result_str) {
		String retrunSendStr = null;
		try {
			// Same cut and cleanup as extractRemoteSendMessage, starting at remoteSearchWaiter;
			// extractRemoteSearchWaiter does identical work.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteSearchWaiter"));
		} catch (Exception e) { // 找不到时保持 null
		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");
		}

		return retrunSendStr;
	}

	public static String extractNotifyUserInputting(String t2d_result_str) {
		String retrunSendStr = null;
		try {
			// Same cut and cleanup as extractRemoteSendMessage, starting at
			// remoteNotifyUserInputing.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteNotifyUserInputing"));
		} catch (Exception e) { // 找不到时保持 null
		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");
		}

		return retrunSendStr;
	}

	public static String extractNotifySessionScene(String t2d_result_str) {
		String retrunSendStr = null;
		try {
			// Same cut and cleanup, starting at remoteNotifySessionScene.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteNotifySessionScene"));
		} catch (Exception e) { // 找不到时保持 null
		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");
		}

		return retrunSendStr;
	}

	public static String extractNotifyUserClose(String t2d_result_str) {
		String retrunSendStr = null;
		try {
			// Same cut and cleanup, starting at remoteNotifyUserClose.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteNotifyUserClose"));
		} catch (Exception e) { // 找不到时保持 null
		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");
		}

		return retrunSendStr;
	}

	public static String extractNotifyUserLeave(String t2d_result_str) {
		String retrunSendStr = null;
		try {
			// Same cut and cleanup, starting at remoteNotifyUserLeave.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteNotifyUserLeave"));
		} catch (Exception e) { // 找不到时保持 null
		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");
		}

		return retrunSendStr;
	}

	public static String extractNotifyUserEnter(String t2d_result_str) {
		String retrunSendStr = null;
		try {
			// Same cut and cleanup, starting at remoteNotifyUserEnter.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteNotifyUserEnter"));
		} catch (Exception e) { // 找不到时保持 null
		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");
		}

		return retrunSendStr;
	}

	public static String extractRemoteHistoryMessage(String t2d_result_str) {
		String retrunSendStr = null;
		try {
			// Same cut and cleanup, starting at remoteHistroyMessage. It returns the raw batch
			// text without the per-message rewrite that parseResponse does.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteHistroyMessage"));
		} catch (Exception e) { // 找不到时保持 null
		}
		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");
		}

		return retrunSendStr;
	}

	public static String extractNotifyUserInformation(String t2d_result_str) {
		String retrunSendStr = null;
		try {
			// Same cut and cleanup, starting at remoteNotifyUserInformation.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteNotifyUserInformation"));
		} catch (Exception e) { // 找不到时保持 null
		}
		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));
			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");
		}
		return retrunSendStr;
	}

	public static String extractRemoteSearchWaiter(String t2d_result_str) {
		String retrunSendStr = null;

		try {
			// Same cut and cleanup as extractSearchWaiter, starting at remoteSearchWaiter.
			retrunSendStr = t2d_result_str.substring(t2d_result_str.indexOf("remoteSearchWaiter"));
		} catch (Exception e) { // 找不到时保持 null
		}

		if (retrunSendStr != null) {
			retrunSendStr = "[" + retrunSendStr.substring(0, retrunSendStr.indexOf(";}catch(e)"));

			retrunSendStr = retrunSendStr.replace(")", "]");
			retrunSendStr = retrunSendStr.replace("\"{", "{").replace("}\"", "}");
			retrunSendStr = retrunSendStr.replace("\\\"", "\"");

		}

		return retrunSendStr;
	}

}
