/*
 * Shows a vertical list of twenty placeholder goods types and opens a TypeFragment with the name
 * of the type at the static selectedIndex. GoodsTypeSelectListener handles taps on the list.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Passenger;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.GoodsTypeAdapter;
import cn.talvirix.sse309.flyjourney.ui.fragment.goods.TypeFragment;

import java.util.ArrayList;

public class GoodsTypeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GoodsTypeAdapter typeAdapter;
    ArrayList<Passenger> types;
	/**
	 * Static and public, so the selection outlives this activity instance; it must stay within 0
	 * to 19 or types.get throws IndexOutOfBoundsException when the screen opens.
	 */
	public static int selectedIndex = 0;
    TypeFragment typeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_type;
    }

    @Override
    protected void initViews() {
        // initTypes runs first because the adapter and the fragment arguments both read types.
        initTypes();
        initToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        typeAdapter = new GoodsTypeAdapter(this, types);
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new GoodsTypeSelectListener(this));
        
        typeFragment = new TypeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment the container held, and commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.fragment_container, typeFragment);
        Bundle bundle = new Bundle();
        // The fragment gets the selected type's name under the key "TypeFragment".
        bundle.putString("TypeFragment", types.get(selectedIndex).getName());
        typeFragment.setArguments(bundle);
        transaction.commit();
    }

    
    private void initTypes() {
        types = new ArrayList<>();
        // Names are built from the index, for example index 3 gives "类型3".
        for (int i = 0; i < 20; i++) {
            Passenger type=new Passenger();
            type.setName("类型"+i);
            types.add(type);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title reuses the home_share string.
        toolbar.setTitle(getString(R.string.home_share));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new GoodsTypeCloseListener(this));
    }


    @Override
    public String getPageName() {
        return pageName;
    }
}
