/*
 * Handles the result of one crash-report upload. A null response counts as a failure and leaves
 * the file for a later retry, while any non-null response deletes the file.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import android.util.Log;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.FeedbackResponse;

import java.io.File;

/**
 * 上传文件结果的回调
 */
class UploadCallback implements PostQueryTask.PostCallback<FeedbackResponse> {
    final CrashHandler handler;
    final File file;

    UploadCallback(CrashHandler handler, File file) {
        this.handler = handler;
        this.file = file;
    }

    @Override
    public void onResult(FeedbackResponse result) {
        if(result==null){
            if(CrashHandler.DEBUG){
                Log.i(CrashHandler.TAG, "Crash文件上传失败");
            }
        }else{
            this.file.delete();
        }
    }
}
