/*
 * Fills MineFragment's header after the homepage info request. On result code 1 it reads the name,
 * address, balance, total and portrait from the UserSession singleton rather than from the reply
 * object. It then loads the portrait with Picasso. A null reply shows the internet_error toast,
 * and any other code changes nothing.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.UserBalanceResponse;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import com.squareup.picasso.Picasso;

class UserInfoCallback implements PostQueryTask.PostCallback<UserBalanceResponse> {
    final MineFragment fragment;

    UserInfoCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(UserBalanceResponse result) {

        if(result != null) {

            if (result.getResultCode() == 1) {

                UserSession session = UserSession.getInstance();
                fragment.userNameText.setText(session.getUserName());
                // When StringUtil.isNullString reports the address as missing, the label 未知 is
                // shown instead.
                fragment.userAddressText.setText(StringUtil.isNullString(session.getAddress()) ? "未知" : session.getAddress());
                // The cast drops any fraction, so 12.9 shows as 12. Appending "" turns the int
                // into text, because setText(int) would treat the number as a resource ID.
                fragment.userBalanceText.setText((int) session.getBalance() + "");
                // The rmb_unit_symbol string is put in front of the total's string form.
                fragment.userTotalText.setText(fragment.getString(R.string.rmb_unit_symbol) + session.getTotal());

                // Default URL, used when the session holds no profile image object.
                String profileImage = "http://noPhoto.png";
                if (session.getProfileImage() != null) {
                    // Chooses the image URL for ImageBean.smallHeight.
                    profileImage = session.getProfileImage().getUrlForIndex(ImageBean.smallHeight);
                }
                // ic_default_portrait shows in portraitImage while Picasso loads the image.
                Picasso.with(fragment.activity)
                     .load(profileImage)
                     .placeholder(R.mipmap.ic_default_portrait)
                     .into(fragment.portraitImage);
            }
        } else {
            ToastUtil.showToastResId(fragment.activity, R.string.internet_error);
        }
    }
}
