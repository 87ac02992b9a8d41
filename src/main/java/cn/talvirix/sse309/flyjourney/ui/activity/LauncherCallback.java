/*
 * Callback for a CodeResponse query. When the response has result code 1 and a code other than
 * "1000", it passes an empty string to ApiRequest.setHost, and it logs every such code under the
 * launcher's tag.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.CodeResponse;
import cn.talvirix.sse309.flyjourney.util.Logger;

/**
 * 检查服务器返回码
 */
class LauncherCallback implements PostQueryTask.PostCallback<CodeResponse> {

    final LauncherActivity launcherActivity;

    LauncherCallback(LauncherActivity mainActivity) {
        this.launcherActivity = mainActivity;
    }

    @Override
    public void onResult(CodeResponse data) {
        // A null response, or any result code other than 1, changes nothing and logs nothing.
        if (data != null) {
            if (1 == data.getResultCode()) {
                if (!"1000".equals(data.getCode())) {
                    ApiRequest.setHost("");
                }
                Logger.info(launcherActivity.tag, data.getCode());
            }
        }
    }
}
