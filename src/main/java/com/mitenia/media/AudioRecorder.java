/*
 * Records microphone audio as AMR narrowband into a file under the external storage directory. The
 * constructor fixes the path, start configures and starts the shared MediaRecorder, and
 * stopAndReleaseLater stops it and posts a RecorderReleaser. Two seconds later that releaser
 * resets and releases the recorder and sets the field to null, after which getAmplitude returns 0.
 */
package com.mitenia.media;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
	MediaRecorder recorder = new MediaRecorder();
	private String filePath;
	/**
	 * 8000 Hz, the sampling rate that AMR narrowband encodes at.
	 */
	private static int sampleRate = 8000;

	public AudioRecorder(String path) {
		this.filePath = buildFilePath(path);

	}

	/**
	 * A literal prefix is added when the path has no leading slash and a literal suffix when it
	 * has no dot; the result is then placed under Ntalker/recordaudio on external storage.
	 */
	public String buildFilePath(String path) {
		String realPath = path;
		if (!realPath.startsWith("/")) {
			realPath = "" + realPath;
		}
		if (!realPath.contains(".")) {
			realPath += "";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Ntalker/recordaudio/" + realPath;
	}

	/**
	 * Throws IOException when storage is not mounted or the parent folder can't be created.
	 * MediaRecorder needs source, format, encoder, rate and output file set before prepare, and
	 * prepare before start.
	 */
	public void start() throws Exception {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			throw new IOException("SD Card is not mounted," + "It is  " + state
					+ ".");
		}
		File directory = new File(filePath).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("Path to file could not be created");
		}
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		recorder.setAudioSamplingRate(sampleRate);
		recorder.setOutputFile(filePath);
		recorder.prepare();
		recorder.start();
	}

	public void stopAndReleaseLater() throws Exception {
		recorder.stop();
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one.
		new Handler().postDelayed(new RecorderReleaser(this), 2000);
	}

	public void stop() {
		recorder.stop();
	}

	public double getAmplitude() {
		if (recorder != null)
			return (recorder.getMaxAmplitude());
		else
			return 0;
	}
}
