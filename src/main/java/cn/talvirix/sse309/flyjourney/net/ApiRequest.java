/*
 * Holds the parameters and upload files of one server call and turns them into URLs. The
 * constructor seeds the required map with the login token. Callers then put parameters and files,
 * and a subclass supplies the path, the parameter name arrays and response parsing. QueryTask
 * reads getFullUrl, which encodes only the listed names into a query string, while PostQueryTask
 * reads getUrlNoQuery plus the raw maps and files. The host is static and URLs are built on
 * demand, so setHost affects every request whose URL is built afterwards, including requests
 * already created.
 */
package cn.talvirix.sse309.flyjourney.net;

import android.text.TextUtils;

import cn.talvirix.sse309.flyjourney.model.UserSession;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 服务器请求的基类，保存请求参数和上传文件，并生成请求Url
 */
public abstract class ApiRequest {
	/**
	 * 默认的访问服务器的最大尝试次数<br/>
	 */
	public static final int MAX_RETRIES = 10;

	/**
	 * 访问服务器使用的协议
	 */
	protected static final String PROTOCOL = "http";
	/**
	 * 访问服务器使用的端口号
	 */
	protected static final String PORT = "80";

	/**
	 * Name under which addTokenParam stores the session token; it reaches a GET query only when a
	 * subclass lists this name among its required names.
	 */
	protected static final String TOKEN_PARAM = "token";

	/**
	 * 访问的服务器地址
	 */
	protected static String host = "203.0.113.10";

	/**
	 * 当前请求类名
	 */
	protected final String className = this.getClass().getSimpleName();

	/**
	 * 每个{@link ApiRequest}有各自不同的必需参数，并且进行此字典同步
	 */
	private IdentityHashMap<String, String> requiredParams = new IdentityHashMap<>();

	/**
	 * 每个{@link ApiRequest}有各自不同的可选参数，并且进行此字典同步
	 */
	private IdentityHashMap<String, String> optionalParams = new IdentityHashMap<>();

	/** 上传的文件 */
	private Map<String, File> files = new HashMap<>();

	/**
	 * Files sent by PostQueryTask as one part each under the interfaceName field; setAttachments
	 * replaces this list reference rather than adding to it.
	 */
	private List<File> attachments = new ArrayList<>();

	/** 上传的文件组名称 */
	private String interfaceName;

	/**
	 * The superclass constructor runs before subclass field initialisers and constructor bodies,
	 * so the token is in place before any subclass puts its own parameters.
	 */
	public ApiRequest() {
		addTokenParam();
	}

	/**
	 * 已登录时自动附带token参数
	 */
	private void addTokenParam() {
		// The token is added only when the shared session reports a login and holds a non-null
		// token; otherwise no token entry exists, and a subclass listing it as required makes
		// buildQueryString throw MissingParamException.
		if (UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getAccessToken() != null) {
			putRequiredParam(TOKEN_PARAM, UserSession.getInstance().getAccessToken());
		}
	}

	/**
	 * 向当前参数字典中放入String类型的必须参数
	 *
	 * @param name  参数名称
	 * @param value String类型的参数值
	 */
	public void putRequiredParam(String name, String value) {
		// A null name or null value is dropped, so a required parameter set to null stays missing
		// and later raises MissingParamException. The map compares keys by reference, so putting
		// the same name through a different String instance adds a second entry instead of
		// replacing the first.
		if (name != null && value != null) {
			requiredParams.put(name, value);
		}
	}

	/**
	 * 向当前参数字典中放入int类型的必须参数
	 *
	 * @param name  参数名称
	 * @param value int类型的参数值
	 */
	public void putRequiredParam(String name, int value) {
		if (name != null) {
			requiredParams.put(name, String.valueOf(value));
		}
	}

	/**
	 * 向当前参数字典中放入String类型的可选参数
	 *
	 * @param name  参数名称
	 * @param value String类型的参数值
	 */
	public void putOptionalParam(String name, String value) {
		// Unlike the required form, a null value is stored here; buildQueryString then skips that
		// name.
		if (name != null) {
			optionalParams.put(name, value);
		}
	}

	/**
	 * 向当前参数字典中放入int类型的可选参数
	 *
	 * @param name  参数名称
	 * @param value int类型的参数值
	 */
	public void putOptionalParam(String name, int value) {
		if (name != null) {
			optionalParams.put(name, String.valueOf(value));
		}
	}

	/**
	 * Copies the entries into this request's own map; a null map is ignored, and existing keys are
	 * overwritten by equals.
	 */
	public void addFiles(Map<String, File> files) {
		if (files != null)
			this.files.putAll(files);
	}

	public void setInterfaceName(String name) {
		this.interfaceName = name;
	}

	public void setAttachments(List<File> attachments) {
		this.attachments = attachments;
	}

	/**
	 * 获取{@link ApiRequest}必需参数字典
	 *
	 * @return 必需参数字典
	 */
	public IdentityHashMap<String, String> getRequiredParams() {
		// Returns the live map, not a copy; PostQueryTask iterates it directly and writes every
		// entry, listed name or not.
		return requiredParams;
	}

	/**
	 * 获取{@link ApiRequest}可选参数字典
	 *
	 * @return 可选参数字典
	 */
	public IdentityHashMap<String, String> getOptionalParams() {
		return optionalParams;
	}

	/**
	 * 获取上传文件组名
	 *
	 * @return 上传文件组名
	 */
	public String getInterfaceName() {
		return this.interfaceName;
	}

	/**
	 * 获取上传文件列表
	 *
	 * @return 上传文件列表
	 */
	public Map<String, File> getFiles() {
		return this.files;
	}

	public List<File> getAttachments() {
		return this.attachments;
	}

	/**
	 * 建立Query String(形式:key=value&key=value)
	 *
	 * @return 建立好的Query String
	 * @throws MissingParamException
	 */
	protected String buildQueryString() throws MissingParamException, UnsupportedEncodingException {
		// Returns null when both name arrays are empty; otherwise returns the joined pairs in
		// array order, required pairs first. Example: required names {"id"} with value "a b" and
		// optional names {"page"} with no value give "id=a+b", because URLEncoder turns the space
		// into a plus and unset optionals are omitted.
		StringBuffer querySb = new StringBuffer();
		String queryString = null;
		String[] requiredParamNames = getRequiredParamNames();
		String[] optionalParamNames = getOptionalParamNames();
		if (requiredParamNames.length == 0
				&& (optionalParamNames == null || optionalParamNames.length == 0)) {
			// no query
		} else {
			// Every required name must have a value; the first absent one aborts the whole build
			// with MissingParamException.
			if (requiredParamNames != null && requiredParamNames.length > 0) {
				querySb = querySb.append(requiredParamNames[0]).append("=")
						.append(URLEncoder.encode(getRequiredParam(requiredParamNames[0]), "UTF-8"));
				for (int i = 1; i < requiredParamNames.length; i++) {
					querySb.append("&").append(requiredParamNames[i]).append("=")
							.append(URLEncoder.encode(getRequiredParam(requiredParamNames[i]), "UTF-8"));
				}
			}

			if (optionalParamNames != null && optionalParamNames.length > 0) {
				// When required pairs were written, each optional pair is prefixed with "&". The
				// other branch adds "&" only after the first optional actually written, so a
				// leading unset optional never leaves a separator at the start.
				if (querySb.length() > 0) {
					for (int i = 0; i < optionalParamNames.length; i++) {
						if (getOptionalParam(optionalParamNames[i]) != null) {
							querySb.append("&").append(optionalParamNames[i]).append("=")
									.append(URLEncoder.encode(getOptionalParam(optionalParamNames[i]), "UTF-8"));
						}
					}
				} else {
					for (int i = 0; i < optionalParamNames.length; i++) {
						if (getOptionalParam(optionalParamNames[i]) != null) {
							if (querySb.length() > 0) {
								querySb.append("&");
							}
							querySb.append(optionalParamNames[i]).append("=")
									.append(URLEncoder.encode(getOptionalParam(optionalParamNames[i]), "UTF-8"));
						}
					}
				}
			}

			// If every name is an optional with no value, this yields an empty string rather than
			// null, and getFullUrl then appends a bare "?".
			queryString = querySb.toString();
		}

		return queryString;
	}

	/**
	 * 获取全url，即含有 URL=协议+Host+端口号+Path+QueryString 的完整url
	 *
	 * @return URL
	 */
	public String getFullUrl() throws MissingParamException,
			UnsupportedEncodingException {
		String queryString = buildQueryString();
		if (queryString == null) {
			queryString = "";
		} else {
			queryString = "?" + queryString;
		}
		String url = PROTOCOL + "://" + host + ":" + PORT + getPath()
				+ queryString;
		return url;
	}

	/**
	 * Uses the same scheme, host and port as the request URLs, without a path, and reads the
	 * static host at call time.
	 */
	public static String getBaseUrl() {
		return PROTOCOL + "://" + host + ":" + PORT;
	}

	/**
	 * NOTE NOTE NOTE !!! 主要使用URLConnection类和其实现对象向服务器发送数据时，
	 * 使用该方法，原因是除GET以外的数据，需要放入POST体中发送, 而非URL中(参见{@link java.net.HttpURLConnection#connect()})
	 *
	 * 获取没有Query的完整Url
	 * @return 没有Query的完整Url
	 */
	public String getUrlNoQuery() throws MissingParamException, UnsupportedEncodingException {
		String url = PROTOCOL + "://" + host + ":" + PORT + getPath();
		return url;
	}

	/**
	 * @return 该Request的类型名
	 */
	protected abstract String getRequestName();

	/**
	 * 获取Request必须参数名称列表
	 *
	 * @return 当前Request必须参数名列表
	 */
	protected abstract String[] getRequiredParamNames();

	/**
	 * 获取Request可选参数名称列表
	 *
	 * @return 当前Request可选参数名列表
	 */
	protected abstract String[] getOptionalParamNames();

	/**
	 * 获取Request参数值
	 *
	 * @param name 参数名
	 * @return 参数值
	 */
	private String getRequiredParam(String name)
			throws MissingParamException {
		// Lookup is by reference, so the name from getRequiredParamNames must be the same String
		// instance that was put, as shared literals and constants are.
		String value = requiredParams.get(name);
		if (value == null) {
			throw new MissingParamException(name, getRequestName());
		}
		return value;
	}

	/**
	 * 获取可选参数值
	 *
	 * @param name 参数名
	 * @return 可选参数值
	 */
	private String getOptionalParam(String name) {
		String value = optionalParams.get(name);
		return value;
	}

	/**
	 * 获取当前请求的相对路径
	 *
	 * @return 当前请求响应的Url的路径
	 */
	protected abstract String getPath();

	/**
	 * 解析Json响应，转变为{@link ApiResult}对象，该函数必须被不同类型的
	 * {@link ApiRequest}子类各自实现，因为这些子类对于Json的处理各自相异，
	 * 响应格式也不相同
	 *
	 * @return 请求内容作为返回对象
	 */
	public abstract ApiResult parseResponse(String jsonString)
			throws JSONException;

	/**
	 * Json String为空时返回null，否则解析为{@link PlainObjectResult}
	 *
	 * @param jsonString 请求返回的Json String
	 * @return 解析结果，Json String为空时为null
	 */
	protected ApiResult parseResponseIfNotEmpty(String jsonString) throws JSONException {
		// An empty or null body yields null rather than a parse error, so a task's callback
		// receives null both for this case and for a failure.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}

		PlainObjectResult result = new PlainObjectResult(jsonString);
		return result;
	}

	/**
	 * 更改服务器host地址
	 *
	 * @param host 服务器host地址
	 */
	public static void setHost(String host) {
		// Affects every request whose URL is built after the call, including requests already
		// created.
		ApiRequest.host = host;
	}
}
