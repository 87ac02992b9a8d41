/*
 * Opens the multi-image selector from RegisterActivity so the user can pick pictures or take one
 * with the camera.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.content.Intent;
import android.view.View;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

class RegisterPickImageListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterPickImageListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The extras use the selector library's keys: the camera entry is shown, up to 9 images
        // can be chosen, and the selection mode is 0.
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);

        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);

        // 最大可选择图片数量
        intent.putExtra("max_select_count", 9);

        // 选择模式
        intent.putExtra("select_count_mode", 0);

        // Request code 1 is the value RegisterActivity has to match in onActivityResult to receive
        // the chosen images.
        activity.startActivityForResult(intent, 1);
    }
}
