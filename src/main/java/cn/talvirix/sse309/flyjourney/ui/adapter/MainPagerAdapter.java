/*
 * Pages through a fixed list of fragments with a FragmentPagerAdapter and builds the
 * icon-and-label footer views used alongside the pager. No page has a title, because getPageTitle
 * returns null.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;

import java.util.List;

public class MainPagerAdapter
        extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;

    public MainPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public View createFooterView(String text, int iconId){
        // With a null parent, the footer root's layout parameters are not applied, so the caller
        // sizes the footer when attaching it.
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_main, null);
        TextView v = (TextView) footer.findViewById(R.id.textView);
        v.setText(text);
        // Tags are the text plus a suffix: text "Home" gives "Hometxt" here and "Homeimg" below,
        // and two footers with the same text get the same tags.
        v.setTag(text+"txt");

        ImageView img = (ImageView) footer.findViewById(R.id.imageView);
        img.setTag(text+"img");
        img.setImageResource(iconId);
        return footer;
    }
}
