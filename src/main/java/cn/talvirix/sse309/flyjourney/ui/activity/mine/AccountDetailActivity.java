/*
 * Shows account records in two swipeable tabs, consumption first and income second, with a toolbar
 * spinner offering three date ranges. initViews builds the tabs, then the toolbar, then the
 * spinner. The spinner is inflated into and added to the toolbar field, so setupToolbar must run
 * before setupDateFilter.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.FilterAdapter;
import cn.talvirix.sse309.flyjourney.ui.adapter.TabPagerAdapter;
import cn.talvirix.sse309.flyjourney.ui.fragment.record.ConsumeRecordFragment;
import cn.talvirix.sse309.flyjourney.ui.fragment.record.IncomeRecordFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private FilterAdapter dateFilterAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void initViews() {
        setupTabs();    // ViewPager + TabLayout + Fragments
        setupToolbar();
        setupDateFilter();
    }

    private void setupTabs() {
        // The string array needs at least two titles, since indexes 0 and 1 label the consume and
        // income tabs in the same order as the fragments.
        final String[] tabTitles = getResources().getStringArray(R.array.account_detail_title);
        viewPager = (ViewPager) findViewById(R.id.viewPager_account_detail);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_account_detail);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));

        List<Fragment> fragmentList = new ArrayList<>();
        ConsumeRecordFragment consumeRecordFragment = new ConsumeRecordFragment();
        IncomeRecordFragment incomeRecordFragment = new IncomeRecordFragment();
        fragmentList.add(consumeRecordFragment);
        // List order fixes page order: page 0 is consumption and page 1 is income.
        fragmentList.add(incomeRecordFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, Arrays.asList(tabTitles));

        viewPager.setAdapter(adapter);
        // setupWithViewPager repopulates the tabs from the adapter's page titles, and
        // setTabsFromPagerAdapter does the same again, so the titles shown come from the adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.my_order_record));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));
    }

    private void setupDateFilter() {

        dateFilterAdapter = new FilterAdapter(this);
        // Three filters in spinner order: today, this week, this month.
        dateFilterAdapter.add("", "今天", true, 0);
        dateFilterAdapter.add("", "本周", true, 0);
        dateFilterAdapter.add("", "本月", true, 0);

        // Inflated with the toolbar as parent only for layout params and not attached; addView
        // attaches it below with explicit params.
        View customNav = LayoutInflater.from(this).inflate(R.layout.include_spinner, toolbar, false);
        // The spinner view fills the toolbar's width and height with gravity END, and has a
        // keyline_1 right margin.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.keyline_1), 0);

        toolbar.addView(customNav, layoutParams);

        Spinner spinner = (Spinner) customNav.findViewById(R.id.actionbar_spinner);
        spinner.setAdapter(dateFilterAdapter);
        // Selects today before the listener is registered.
        spinner.setSelection(0, true);
        spinner.setOnItemSelectedListener(new AccountDetailSpinnerListener(this));
    }

}
