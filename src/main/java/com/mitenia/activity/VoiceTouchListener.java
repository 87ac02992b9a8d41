/*
 * Runs hold-to-talk recording on the record button: a press opens the voice dialog and starts an
 * AudioRecorder, and a slide of more than 100 px upward shows the cancel image. Lifting the finger
 * stops the recorder and sends the clip unless it is too short or cancelled. ChatActivity.mode,
 * which is 1 while recording and 2 once stopped, is shared with VoiceHandler, and whichever of the
 * two stops the recording first handles the send.
 */
package com.mitenia.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.mitenia.R;
import com.mitenia.media.AudioRecorder;
import com.mitenia.media.MediaManager;

class VoiceTouchListener implements View.OnTouchListener {
    final ChatActivity activity;
    /**
     * startY is the finger's y position at the press, and later y values are compared against it
     * to measure the upward slide.
     */
    private float startY;
    private float moveY;
    private float endY;

    VoiceTouchListener(ChatActivity paramChatActivity) {
        this.activity = paramChatActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Any other action value, such as ACTION_CANCEL, abandons the recording: the recorder
            // is stopped, the dialog is closed and the button is reset, and nothing is sent.
            default:
                this.activity.voiceDialog.dismiss();
                try {
                    this.activity.recorder.stopAndReleaseLater();
                    this.activity.amplitude = 0.0D;
                } catch (Exception localException) {
                }
                this.activity.mode = 0;
                this.activity.recordButton
                        .setText(R.string.xn_chatactivity_btnRecord_normal);
                this.activity.recordButton
                        .setBackgroundResource(R.drawable.record1);
                break;
            case MotionEvent.ACTION_DOWN:
                // A dialog still open from an earlier gesture is closed first, so the new press
                // starts clean.
                if ((this.activity.voiceDialog != null)
                        && (this.activity.voiceDialog.isShowing())) {
                    this.activity.voiceDialog.dismiss();
                    this.activity.recordButton
                            .setText(R.string.xn_chatactivity_btnRecord_normal);
                    this.activity.recordButton
                            .setBackgroundResource(R.drawable.record1);
                }
                // recordSeconds acts as a flag: 0 means this press started normally, and the catch
                // below sets it to 1 so that the following MOVE and UP events are ignored.
                this.activity.recordSeconds = 0;
                if (this.activity.mode != 1) {
                    try {
                        this.activity.showVoiceDialog();
                        // A millisecond timestamp makes each clip name distinct, for example
                        // 12345voice; translate later turns it into the file path that is sent.
                        this.activity.lastUrl = System.currentTimeMillis() + "voice";

                        this.activity.recorder = new AudioRecorder(
                                this.activity.lastUrl);

                        this.activity.mode = 1;
                        this.activity.recordButton
                                .setText(R.string.xn_chatactivity_btnRecord_press);
                        this.activity.recordButton
                                .setBackgroundResource(R.drawable.record3);
                        this.activity.recorder.start();
                        this.activity.lastPath = this.activity
                                .translate(this.activity.lastUrl);
                        this.activity.startRecordThread();
                    } catch (Exception localException1) {
                        // A failed start leaves mode at 0 and shows the authority toast only if
                        // the dialog had already opened.
                        this.activity.recordSeconds = 1;
                        this.activity.mode = 0;
                        if (this.activity.voiceDialog.isShowing()) {
                            this.activity.voiceDialog.dismiss();
                            this.activity.recordButton
                                    .setText(R.string.xn_chatactivity_btnRecord_normal);
                            this.activity.recordButton
                                    .setBackgroundResource(R.drawable.record1);
                            Toast.makeText(this.activity,
                                    R.string.xn_toast_authority, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        try {
                            this.activity.recorder.stopAndReleaseLater();
                            this.activity.amplitude = 0.0D;
                        } catch (Exception localException2) {
                        }

                    }

                    this.startY = motionEvent.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP acts only if this press started recording and VoiceHandler has not already
                // stopped it by moving mode to 2.
                if (this.activity.recordSeconds == 0) {
                    this.endY = motionEvent.getY();
                    if (this.activity.mode == 1) {
                        this.activity.mode = 2;
                        if (this.activity.voiceDialog.isShowing()) {
                            this.activity.voiceDialog.dismiss();
                            this.activity.recordButton
                                    .setText(R.string.xn_chatactivity_btnRecord_normal);
                            this.activity.recordButton
                                    .setBackgroundResource(R.drawable.record1);
                        }
                        try {
                            this.activity.recorder.stopAndReleaseLater();
                            this.activity.amplitude = 0.0D;
                        } catch (Exception localException3) {
                        }
                        // Example: a sizeScale of 0.4 drops the clip silently, 0.8 drops it with
                        // showShortToast, and 1.5 goes on to the slide check.
                        if (ChatActivity.sizeScale < 0.6D) {
                            this.activity.mode = 0;
                            break;
                        }
                        if ((ChatActivity.sizeScale < 1.0F)
                                && (ChatActivity.sizeScale >= 0.6D)) {
                            this.activity.showShortToast();
                            this.activity.mode = 0;
                            break;
                        }
                        // 上滑超过100像素时取消发送
                        if ((ChatActivity.sizeScale < 1.0F)
                                || (this.startY - this.endY > 100.0F))
                            break;
                        // Reached only when the finger rose 100 px or less: a startY of 500 with
                        // an endY of 450 sends, while an endY of 380, a 120 px slide, stops above.
                        MediaManager localPlayer = new MediaManager();
                        try {
                            // Send failures are ignored, so the user gets no error message.
                            localPlayer.sendMedia(this.activity,
                                    this.activity.lastPath, "voice");
                        } catch (Exception localException4) {
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activity.recordSeconds == 0) {
                    // Screen y grows downward, so startY minus moveY is how far the finger has
                    // risen.
                    this.moveY = motionEvent.getY();
                    if (this.startY - this.moveY > 100.0F) {
                        // Past 100 px the cancel image replaces the level image; VoiceHandler
                        // checks that image and drops the clip if it is the one that stops the
                        // recording.
                        this.activity.voiceLevelImage
                                .setVisibility(View.GONE);

                        this.activity.voiceLevelImage2
                                .setVisibility(View.VISIBLE);
                        break;
                    } else {
                        if (this.startY - this.moveY > 100.0F)
                            break;

                        // Sliding back to within 100 px restores the level image, so releasing
                        // there still sends the clip.
                        this.activity.voiceLevelImage
                                .setVisibility(View.VISIBLE);

                        this.activity.voiceLevelImage2
                                .setVisibility(View.GONE);
                    }
                }
            }

            // Returning true for the down event keeps MOVE and UP events coming to this listener
            // and stops the button's own click handling.
            return true;

    }
}
