/*
 * Switches the goods type screen to the tapped type by recording its index and placing a new
 * TypeFragment, carrying that type's name, into the fragment container.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.adapter.GoodsTypeAdapter;
import cn.talvirix.sse309.flyjourney.ui.fragment.goods.TypeFragment;

class GoodsTypeSelectListener implements GoodsTypeAdapter.OnItemClickListener {
    final GoodsTypeActivity activity;

    GoodsTypeSelectListener(GoodsTypeActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onItemClick(int position, Object data) {

        // selectedIndex is static, so the chosen position is shared by every GoodsTypeActivity and
        // read back just below to pick the type name.
        GoodsTypeActivity.selectedIndex = position;
        for (int i = 0; i < activity.types.size(); i++) {
            activity.typeFragment = new TypeFragment();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, activity.typeFragment);

            Bundle bundle = new Bundle();
            // The type's name is passed under the key "TypeFragment".
            bundle.putString("TypeFragment", activity.types.get(GoodsTypeActivity.selectedIndex).getName());
            // Arguments are attached before commit so the fragment can read the type name when it
            // is created.
            activity.typeFragment.setArguments(bundle);
            transaction.commit();

        }
    }
}
