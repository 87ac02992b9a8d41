/*
 * Shows one line of text: the type name passed in the fragment arguments under ARG_TYPE, placed in
 * the tv_type view of fragment_type.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;

/**
 * 商品类型页面：显示GoodsTypeActivity中选中的类型
 */
public class TypeFragment extends Fragment {

    // 参数键，值为选中类型的名称
    public static final String ARG_TYPE = "TypeFragment";

    private View rootView;
    private TextView typeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_type, container, false);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        // The type name is only passed in the arguments; without them the text stays empty.
        if (getArguments() != null) {
            typeText.setText(getArguments().getString(ARG_TYPE));
        }
        return rootView;
    }
}
