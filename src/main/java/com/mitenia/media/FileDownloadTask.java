/*
 * Downloads a URL with HTTP GET into the Ntalker/recordaudio folder on external storage in the
 * background, then tells a listener on the UI thread when the download succeeded. execute takes
 * the URL as its first argument. doInBackground passes it to downloadFile, and the Boolean result
 * goes to onPostExecute and then onDownloadFinished.
 */
package com.mitenia.media;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask {
	/**
	 * Notified only after a successful download; it may be null.
	 */
	public OnDownloadListener recorder;

	@Override
	protected Object doInBackground(Object... arg0) {

		return downloadFile((String) arg0[0]);
	}

	@Override
	protected void onPostExecute(Object result) {

		onDownloadFinished((Boolean) result);
	}

	public FileDownloadTask(OnDownloadListener onDownloadedListener) {
		recorder = onDownloadedListener;
	}

	/**
	 * Names the file from the last ten characters of the URL plus a literal suffix, so a URL
	 * shorter than ten characters throws and returns false. Only a 200 response writes the file
	 * and returns true; any other code or exception returns false.
	 */
	protected Boolean downloadFile(String... strings) {

		try {
			URL url = new URL(strings[0]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(6 * 1000);

			conn.setRequestMethod("GET");

			conn.setRequestProperty("Charset", "UTF-8");

			File voiceFileFolder = new File(
					Environment.getExternalStorageDirectory(),
					"/Ntalker/recordaudio/");
			if (!voiceFileFolder.exists()) {
				voiceFileFolder.mkdirs();
			}
			String fileName = strings[0].substring(strings[0].length() - 10,
					strings[0].length())
					+ "";
			File file = new File(voiceFileFolder, fileName);

			if (conn.getResponseCode() == 200) {
				FileOutputStream fos = new FileOutputStream(file);
				InputStream inputStream = conn.getInputStream();

				int length = conn.getContentLength();
				byte[] buffer = new byte[1024];
				int len = 0;
				int downloaded = 0;
				// Copies the body in 1 KB chunks until read reports end of stream.
				while ((len = inputStream.read(buffer)) != -1) {
					downloaded += len;
					fos.write(buffer, 0, len);
				}

				if (fos != null) {
					fos.close();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void onDownloadFinished(Boolean result) {
		super.onPostExecute(result);
		if (recorder != null && result) {
			recorder.onDownloaded();
		}
	}

	public interface OnDownloadListener {
		void onDownloaded();
	}
}
