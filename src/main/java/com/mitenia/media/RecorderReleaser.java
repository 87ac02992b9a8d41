/*
 * Resets and then releases the owner's recorder, and sets the field to null so later calls see no
 * recorder.
 */
package com.mitenia.media;

class RecorderReleaser implements Runnable {
	final AudioRecorder owner;

	RecorderReleaser(AudioRecorder owner) {
		this.owner = owner;
	}

	public void run() {
		owner.recorder.reset();
		owner.recorder.release();
		owner.recorder = null;
	}
}
