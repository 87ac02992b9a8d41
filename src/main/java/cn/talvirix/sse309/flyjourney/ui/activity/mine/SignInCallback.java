/*
 * Handles the campus list reply on the sign-in screen. On result code 1 it shows the expandable
 * list, fills its groups and children and selects the first group; any other code shows the empty
 * tip instead.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.CampusListResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 *校区列表请求返回之后的处理
 *
 */

class SignInCallback implements PostCallback<CampusListResponse> {

    final MySignInActivity owner;

    SignInCallback(MySignInActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(CampusListResponse response) {
        DialogUtil.dismissProgress();
        if (response != null) {
            if (response.getResultCode() == 1) {
                owner.expandableListView.setVisibility(View.VISIBLE);
                owner.emptyTipView.setVisibility(View.GONE);
                // Groups and children are appended without clearing, so each success adds to what
                // is already there.
                owner.groups.addAll(response.getCampuses());
                // SignInChildClickListener indexes children by group position, so this list must
                // stay aligned with groups.
                owner.children.addAll(response.getSubCampuses());
                owner.adapter.notifyDataSetChanged();
                owner.expandableListView.setSelectedGroup(0);
            } else {
                owner.expandableListView.setVisibility(View.GONE);
                owner.emptyTipView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null response only shows a toast and leaves list visibility unchanged.
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
