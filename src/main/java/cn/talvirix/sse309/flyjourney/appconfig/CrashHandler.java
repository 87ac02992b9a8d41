/*
 * Replaces the thread default uncaught-exception handler with one that writes each crash as a
 * properties file in the app's files directory and then uploads every pending report. On a crash
 * it logs the message on a separate thread and adds package version and Build fields to the shared
 * crashInfo. It stores that data plus the stack trace under a timestamped ".cr" name and starts
 * one upload per report file; UploadCallback deletes a file once its upload returns a response.
 * Files that fail to upload stay on disk and are sent again by the next crash or by
 * uploadPendingReports. init must run first, because it sets the context every step uses.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.UploadFileRequest;
import cn.talvirix.sse309.flyjourney.response.FeedbackResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 自定义的崩溃处理器
 */
public class CrashHandler implements UncaughtExceptionHandler {
	
	/** Debug Log Tag */
	public static final String TAG = "CrashHandler";
	/** Debug */
	public static final boolean DEBUG = true;
	/** Key MSG */
	private static final String KEY_VERSION_NAME = "versionName";
	private static final String KEY_VERSION_CODE = "versionCode";
	private static final String KEY_STACK_TRACE = "STACK_TRACE";

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static CrashHandler instance; //CrashHandler 实例
	private static final String CRASH_FILE_SUFFIX = ".cr"; //崩溃文件后缀
	private Context context; // 程序的 Context用来获取包管理器
	/**
	 * Kept so that crashes this handler declines can still reach the handler that was installed
	 * before init.
	 */
	private UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
	/**
	 * Shared across crashes, so keys from an earlier report stay in later ones unless they are
	 * overwritten.
	 */
	private Properties crashInfo = new Properties(); // 用来存储错误信息

	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 *
	 * @param context 应用全局 Context
	 */
	public void init(Context context) {
		this.context = context;
		// Must be read before the next line replaces it; otherwise the previous handler would be
		// lost.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
	}

	/**
	 * 当 UncaughtException 发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a throwable with no message, so only those reach
		// the previous handler; if no previous handler exists, they take the exit path as well.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
			Log.i(TAG, "用户未自定义CrashHandler强制退出系统");
		} else {
			try {
				// Gives the logging thread and the started uploads a moment to run before the
				// process ends.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}
			// exitApp finishes the tracked activities and calls System.exit(0).
			AppData.getInstance().exitApp();
			Log.i(TAG, "强制退出系统");
			// 退出程序
			System.exit(10);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 *
	 * @param ex 发生的异常
	 * @return 处理状态：true表示已处理，false表示未处理
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable counts as handled, which sends uncaughtException down the exit path.
		if (ex == null) {
			Log.e(TAG, "handleException --- ex==null");
			return true;
		}
		if(DEBUG)
			ex.printStackTrace();
		String msg = ex.getLocalizedMessage();
		Log.e(TAG, String.valueOf(msg));
		// With no message, no report is logged, saved or uploaded, and uncaughtException hands the
		// crash to the previous handler.
		if (msg == null) {
			return false;
		}
		// 打印异常信息
		new CrashReportThread(this, msg).start();
		// 收集设备信息
		collectDeviceInfo(context);
		// 保存错误报告到文件
		saveReport(ex);
		// 尝试上传错误报告
		uploadReportsIn(context);
		return true;
	}

	/**
	 * 尝试将此前没有上传的错误报告拿出上传
	 */
	public void uploadPendingReports(){
		uploadReportsIn(this.context);
	}

	/**
	 * 将指定文件夹中的错误报告上传
	 *
	 * @param context 应用全局 Context
	 */
	private void uploadReportsIn(Context context){
		String[] reports = listReportFiles(context);
		if(reports!=null && reports.length>0){
			// A TreeSet sorts the names as strings and drops duplicates, so reports are sent in
			// ascending name order.
			TreeSet<String> sortedReports = new TreeSet<String>();
			sortedReports.addAll(Arrays.asList(reports));
			for(String curReportName:sortedReports){
				// File.list returns bare names, so each one is resolved back against the files
				// directory.
				File report = new File(context.getFilesDir(), curReportName);
				uploadReport(report);
			}
		}
	}

	/**
	 * 上传指定的一份错误报告
	 *
	 * @param report 表示错误报告的File对象
	 */
	private void uploadReport(File report){
		// Each report gets its own task and callback, so a response deletes exactly that file.
		PostQueryTask<FeedbackResponse> uploadTask = new PostQueryTask<FeedbackResponse>(new UploadCallback(this, report));
		List<File> files = new ArrayList<File>();
		files.add(report);
		ApiRequest uploadFileRequest = new UploadFileRequest(files);
		uploadTask.execute(uploadFileRequest);
	}

	/**
	 * 得到指定文件夹中的错误文件列表
	 *
	 * @param context 应用全局 Context
	 * @return 错误文件列表
	 */
	private String[] listReportFiles(Context context){
		// File.list returns null if the directory cannot be read, a case uploadReportsIn checks
		// for.
		return context.getFilesDir().list(
                new CrashFileFilter(this));
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @return 保存的文件名
	 */
	private String saveReport(Throwable ex) {
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		// Walks the cause chain so each nested cause's trace is also written into the text.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = info.toString();
		printWriter.close();
		crashInfo.put("EXEPTION", ex.getLocalizedMessage());
		crashInfo.put(KEY_STACK_TRACE, result);
		String fileName = null;
		try {
			// Time fields are taken in the GMT+8 zone; the month field is zero-based, so the month
			// part of the date number is one less than the calendar month.
			Time now = new Time("GMT+8");
			now.setToNow();
			int date = now.year*10000 + now.month*100 + now.monthDay;
			// Parts are not zero-padded: 9:05:03 gives 9*10000 + 5*100 + 3 = 90503, so the name
			// becomes crash-<date>-90503.cr.
			int time = now.hour*10000 + now.minute*100 + now.second;
			fileName = "crash-" + date + "-" + time + CRASH_FILE_SUFFIX;

			FileOutputStream trace = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			// Properties.store writes every collected key as escaped key=value text under an empty
			// comment header.
			crashInfo.store(trace, "");
			trace.flush();
			trace.close();
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing report file...", e);
			// null signals that no file was written.
			fileName = null;
		}
		return fileName;
	}

	/**
	 * 收集程序崩溃的设备信息
	 * 
	 * @param context 应用全局 Context
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "not set"
						: pi.versionName;
				String versionCode = "" + pi.versionCode;
				crashInfo.put(KEY_VERSION_NAME, versionName);
				crashInfo.put(KEY_VERSION_CODE, versionCode);
			}
		} catch (NameNotFoundException e) {
			Log.e(TAG, "Error while collect package info", e);
		}
		// 使用反射来收集设备信息.在Build类中包含各种设备信息,
		// 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
		Field[] fields = Build.class.getDeclaredFields();
		// field.get(null) reads static values; a field that fails is logged and skipped without
		// stopping the loop.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashInfo.put(field.getName(), "" + field.get(null));
                if(DEBUG){
                    Log.d(TAG, field.getName() + " : " + field.get(null));
                }
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
	}

}
