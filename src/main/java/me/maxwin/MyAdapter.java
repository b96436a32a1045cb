/*
 * Adapts a list of User records to rows that show a name and an elder state with a processed flag,
 * reusing row views through a cached holder.
 */
package me.maxwin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;
import com.elnenia.User;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<User> list;
	
	public MyAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = new ArrayList<User>();
	}

	/**
	 * Keeps the caller's list rather than a copy, so changes the activities make to it appear
	 * after notifyDataSetChanged.
	 */
	public MyAdapter(Context context, List<User> list) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		TextView phoneView;
		// A new row inflates the layout and stores its two text views in a ViewCache tag; a
		// recycled row takes them back from the tag instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_itemas, null);
			nameView = ((TextView) convertView.findViewById(R.id.list_item_username));
			phoneView = ((TextView) convertView.findViewById(R.id.list_item_phone));
			ViewCache cache = new ViewCache();
			cache.nameView = nameView;
			cache.phoneView = phoneView;
			convertView.setTag(cache);
		} else {
			ViewCache cache = (ViewCache) convertView.getTag();
			nameView = cache.nameView;
			phoneView = cache.phoneView;
		}
		User item = list.get(position);
		// State 0 shows normal; any other value shows fallen.
		if (item.getManagement_LaoRenZhuanTai().equals("0")){
			phoneView.setText("老人状态：正常");
		}
		else {
			phoneView.setText("老人状态：摔倒");
		}
		// Appending an empty string turns null into the text null, so one test catches both an
		// empty and a missing elder name and falls back to the user name.
		String name =(item.getManagement_LaoRenName())+"";
		String name1 =(item.getUsername())+"";
		if(name.equals("")||name.equals("null")){
			nameView.setText(name1);
		}
		else{
			nameView.setText(item.getManagement_LaoRenName());
		}
		// The processed state follows the elder state. Colors are set in both branches because
		// recycled views keep the color of the row they last showed.
		if(item.getManagement_Processed().equals("1")){
			phoneView.append(" 已处理");
			phoneView.setTextColor(Color.GRAY);
			nameView.setTextColor(Color.GRAY);
		}
		else{
			phoneView.append(" 未处理");
			phoneView.setTextColor(Color.BLACK);
			nameView.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	/**
	 * 存储已经获得的各个子控件,放在convertView的tag中,这样就不用每次都findView了
	 */
	private final class ViewCache {
		public TextView nameView;
		public TextView phoneView;
	}
}
