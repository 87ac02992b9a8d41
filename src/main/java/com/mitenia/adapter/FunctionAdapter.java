/*
 * Adapter for the chat's function buttons: each SizeInfo supplies an icon resource (width) and a
 * label, and each bound icon gets a FunctionClickListener that acts on that item. The static
 * cameraOpened and valuationOpened flags and the clickCount counter are shared with that listener,
 * which reads and updates them; ChatActivity resets valuationOpened to 0 on creation.
 */
package com.mitenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.model.SizeInfo;
import com.mitenia.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter extends BaseAdapter {
	/**
	 * cameraOpened becomes 1 once the camera screen is launched; while valuationOpened is
	 * non-zero, the valuation item only shows a toast.
	 */
	public static int cameraOpened = 0;
	public static int valuationOpened = 0;
	/** 获取上下文 */
	Context context;
	/** 存储功能信息的容器 */
	List<SizeInfo> functions = new ArrayList<SizeInfo>();
	/** 布局加载器 */
	LayoutInflater inflater;
	/** 点击计数器，每三次点击显示一次提示 */
	int clickCount=0;
	
	/**
	 * 构造方法，初始化
	 */
	public FunctionAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FunctionAdapter(Context context, List<SizeInfo> functions) {
		this.context = context;
		// The caller's list itself is kept, so addItem and removeItem act on it.
		this.functions = functions;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * 添加一个item
	 * 
	 * @param function
	 */
	public void addItem(SizeInfo function) {
		// No change notification is sent here.
		functions.add(function);
	}

	/**
	 * 移除一个item
	 * 
	 * @param idx
	 */
	public void removeItem(int idx) {
		functions.remove(idx);
	}

	@Override
	public int getCount() {
		return functions.size();
	}

	@Override
	public Object getItem(int position) {
		return functions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SizeInfo function = functions.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.xn_layout_item_function, null);
			holder = new ViewHolder();

			holder.icon = (ImageView) convertView
					.findViewById(R.id.messageFunctionBtn);
			holder.label = (TextView) convertView
					.findViewById(R.id.messageFunctionName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The width field holds the icon's drawable id.
		holder.icon.setBackgroundResource(function.width);
		holder.label.setText(function.label);
		holder.icon.setTag(position);
		// A fresh listener on each bind ties the icon to the item now at this position, since
		// recycled views are reused.
		holder.icon.setOnClickListener(new FunctionClickListener(this, function));
		return convertView;
	}

	/**
	 * 加载、回显布局中的的View的内容的内部类
	 */
	class ViewHolder {
		/** 图标 */
		ImageView icon;
		/** 文字标签item */
		TextView label;
	}
}
