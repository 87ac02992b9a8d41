/*
 * Opens the campus sign screen for a tapped child row and passes it that campus's id.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 点击某个小组的具体校区之后，跳转到签到校区页面
 *
 */

class SignInChildClickListener implements ExpandableListView.OnChildClickListener {

    final MySignInActivity owner;

    SignInChildClickListener(MySignInActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Bundle bundle = new Bundle();
        // children is indexed first by group and then by child, matching the positions the list
        // reports.
        bundle.putInt("campusId",
                owner.children.get(groupPosition).get(childPosition).getCampusId());
        owner.jumpWithBundle(SignCampusActivity.class, bundle);
        // Returning false tells the list the click was not consumed.
        return false;
    }
}
