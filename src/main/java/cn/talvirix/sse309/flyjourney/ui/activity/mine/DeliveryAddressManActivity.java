/*
 * Manages the user's delivery addresses in a pull-to-refresh list, where addresses can be loaded,
 * set as default, deleted, or added through AddDeliveryAddressActivity. Each onResume starts a
 * refresh, and the refresh delegate runs FindAddressListRequest through a PostQueryTask whose
 * callback holds this activity. Row edit, check, delete and click events go to listener classes
 * built with this activity. setDefaultAddress takes an address id, while deleteAddress takes a
 * list position and reads the id from addressList. Unlike the address chooser, finish is not
 * overridden here, so no result is set.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.DeleteAddressRequest;
import cn.talvirix.sse309.flyjourney.request.FindAddressListRequest;
import cn.talvirix.sse309.flyjourney.request.SetDefaultAddressRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter2;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;

public class DeliveryAddressManActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private Toolbar toolbar;
	BGARefreshLayout refreshLayout;
	DeliveryAddressAdapter2 adapter;
	/**
	 * The adapter keeps this exact list instance, so loaded data has to be put into it. Assigning
	 * a new list to the field would leave the adapter showing the old one.
	 */
	ArrayList<TicketInfo> addressList;
	RecyclerView recyclerView;
	TextView emptyTipView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_delivery_address_man;
	}

	@Override
	protected void initViews() {
		emptyTipView = (TextView) findView(R.id.tv_no_delivery_address_record_tip);
		recyclerView = (RecyclerView) findView(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// Orientation 1 is DividerItemDecoration.VERTICAL, which draws a line between stacked
		// rows.
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		addressList = new ArrayList<>();
		adapter = new DeliveryAddressAdapter2(this, addressList);
		recyclerView.setAdapter(adapter);

		addressList.clear();
		initRefreshLayout();
		initToolbar();
		initAdapterListeners();
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.delivery_address_managent));
		setSupportActionBar(toolbar);

		toolbar.setNavigationOnClickListener(new DeliveryAddressFinishListener(this));
	}

	/**
	 * Each listener class is given this activity, so it can call back into loadAddresses,
	 * setDefaultAddress or deleteAddress, which are package-private.
	 */
	private void initAdapterListeners() {
		adapter.setEditListener(new EditAddressClickListener(this));
		adapter.setCheckedListener(new DeliveryAddressCheckListener(this));
		adapter.setDeleteListener(new DeleteAddressClickListener(this));
		adapter.setItemClickListener(new DeliveryAddressEditListener(this));
	}

	/**
	 * This is the only place in this class that starts a list load; the refresh delegate calls it.
	 */
	final void loadAddresses() {
		PostQueryTask task = new PostQueryTask<>(new DeliveryAddressListCallback(this));
		task.execute(new ApiRequest[]{new FindAddressListRequest()});
	}

	/**
	 * The caller passes the id read from the row.
	 */
	void setDefaultAddress(int addressId) {
		// The progress dialog is shown before the request starts.
		DialogUtil.showProgressRes(this, R.string.processing);
		PostQueryTask task = new PostQueryTask<>(new AddressOperationCallback(this));
		task.execute(new ApiRequest[]{new SetDefaultAddressRequest(addressId)});
	}

	/**
	 * position must be a valid index into addressList as the adapter currently shows it.
	 */
	void deleteAddress(int position) {
		DialogUtil.showProgressRes(this, R.string.deleting);
		PostQueryTask task = new PostQueryTask<>(new AddressSaveCallback(this));
		// The request is built from the id of the row at that position.
		task.execute(new ApiRequest[]{new DeleteAddressRequest(addressList.get(position).getId())});
	}

	private void initRefreshLayout() {
		// 为BGARefreshLayout 设置代理
		refreshLayout = (BGARefreshLayout) findView(R.id.rl_modulename_refresh);
		refreshLayout.setDelegate(this);
		// 设置下拉刷新和上拉加载更多的风格
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
		refreshLayout.setRefreshViewHolder(refreshViewHolder);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadAddresses();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_delivery_address, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add_delivery_address) {
			jumpTo(AddDeliveryAddressActivity.class);
		}
		// Every menu item counts as handled, not just the add action.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume reloads the list when the screen first appears and again
		// after returning from AddDeliveryAddressActivity.
		refreshLayout.beginRefreshing();
	}
}
