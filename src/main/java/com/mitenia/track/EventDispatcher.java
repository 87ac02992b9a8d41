/*
 * Holds one process-wide listener and calls it with the value 1 when notifyListener runs; a new
 * listener replaces the old one, and with none set nothing happens.
 */
package com.mitenia.track;

public class EventDispatcher {

	public interface ResultListener {
		void onResult(Object obj);
	}

	public static EventDispatcher instance = null;
	public ResultListener listener = null;

	public static EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public void notifyListener() {
		if (listener != null)
			listener.onResult(1);
	}
}
