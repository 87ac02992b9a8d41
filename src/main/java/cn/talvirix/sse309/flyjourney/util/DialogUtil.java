/*
 * Thin wrappers over AlertDialog.Builder that build and show a dialog in one call, passing
 * listeners and button texts through unchanged. A single static ProgressDialog slot links
 * showProgress and dismissProgress, which lets CleanHandler close a dialog it never received. The
 * context has to be one that can host a window, typically an Activity.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import cn.talvirix.sse309.flyjourney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtil {

    //显示确认对话框
    public static void showConfirmDialog(Context context, String title, String content,
                                         DialogInterface.OnClickListener positiveListener, String positiveText,
                                         DialogInterface.OnClickListener negativeListener, String negativeText,
                                         Boolean cancelable) {
        // cancelable is unboxed by setCancelable, so it must not be null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .create()
                .show();
    }

    //根据资源ID显示确认对话框
    public static void showConfirmDialogRes(Context context, int titleResId, int contentResId,
                                            DialogInterface.OnClickListener positiveListener, int positiveTextResId,
                                            DialogInterface.OnClickListener negativeListener, int negativeTextResId,
                                            Boolean cancelable) {
        // Any resource id of 0 or below becomes an empty string instead of a lookup; for example,
        // titleResId 0 gives an empty title while the other texts still resolve.
        showConfirmDialog(context, titleResId > 0 ? context.getString(titleResId) : "", contentResId > 0 ? context.getString(contentResId) : "",
                positiveListener, positiveTextResId > 0 ? context.getString(positiveTextResId) : "", negativeListener, negativeTextResId > 0 ? context.getString(negativeTextResId) : "",
                cancelable);
    }

    public static void showEditDialog(Context context, String title, EditText editText,
                                      DialogInterface.OnClickListener positiveListener, String positiveText,
                                      DialogInterface.OnClickListener negativeListener, String negativeText) {
        // The EditText gets keyline_1 pixels of left and right padding and none at top or bottom.
        // It must not already have a parent, since setView adds it to the dialog.
        int keyline_1 = context.getResources().getDimensionPixelOffset(R.dimen.keyline_1);
        editText.setPadding(keyline_1, 0, keyline_1, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setView(editText)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    //可自定义按钮文字
    public static void showListDialogWithButtons(Context context, String title, String[] items,
                                                 DialogInterface.OnClickListener itemListener,
                                                 DialogInterface.OnClickListener positiveListener, String positiveText,
                                                 DialogInterface.OnClickListener negativeListener, String negativeText) {
        // The item list and both buttons share one dialog; choosing an item calls itemListener
        // with the clicked index.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setItems(items, itemListener)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    public static void showListDialog(Context context, String title, String[] items,
                                      DialogInterface.OnClickListener itemListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setItems(items, itemListener)
                .show();
    }

    public static void showIconListDialog(Context context, String[] titles,
                                          int[] icons, DialogInterface.OnClickListener itemListener) {
        // Titles and icons are paired by index, so unequal lengths are rejected before anything is
        // built.
        if (titles.length != icons.length) {
            throw new IllegalArgumentException("title 和 icon 的长度不一致");
        }
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for(int i = 0; i < titles.length; i ++){
            Map<String, Object> listItem = new HashMap<String, Object>();
            // The keys here must match the from-array below: "title" binds to tv_title and the
            // icon resource id under "image" binds to iv_icon in list_dialog_item.
            listItem.put("image", icons[i]);
            listItem.put("title", titles[i]);
            listItems.add(listItem);
        }
        SimpleAdapter sa = new SimpleAdapter(context, listItems, R.layout.list_dialog_item, new String[] {"title", "image"}, new int[] {R.id.tv_title, R.id.iv_icon});
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // This dialog has no title or buttons; only a list click reaches itemListener.
        builder.setAdapter(sa, itemListener).show();
    }

    public static void showSingleChoiceDialog(Context context, String title, String[] items,
                                              DialogInterface.OnClickListener itemListener,
                                              DialogInterface.OnClickListener positiveListener, String positiveText,
                                              DialogInterface.OnClickListener negativeListener, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Item 0 starts checked, and itemListener receives the index of each new choice.
        builder.setTitle(title)
                .setSingleChoiceItems(items, 0, itemListener)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create().show();
    }

    public static void showResListDialog(Context context, int titleResId, int itemsResId,
                                         DialogInterface.OnClickListener itemListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // itemsResId must name a string-array resource, and titleResId must be a valid string id;
        // there is no guard for 0 here.
        builder.setTitle(context.getString(titleResId))
                .setItems(context.getResources().getStringArray(itemsResId), itemListener)
                .show();
    }

    /**
     * Only the most recently shown progress dialog is tracked; a second showProgress replaces this
     * reference.
     */
    static ProgressDialog progressDialog;

    public static ProgressDialog showProgress(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static ProgressDialog showProgressRes(Context context, int message) {
        return showProgress(context, context.getString(message));
    }

    public static void dismissProgress() {
        // The reference is cleared only when the dialog was still showing; a dialog closed some
        // other way stays referenced until the next showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
