/*
 * Turns a list of User objects into list rows, with two row shapes picked by the static user type
 * held in UserVO. For types "1" and "2" a row shows a contact's phone, role and three on/off
 * flags, plus a verification state for type "2" only. For every other type it shows a person's
 * phone, gender, town and last name. getView inflates a row once, sets its fixed labels and stores
 * its value views in a ViewCache tag, so recycled rows skip the lookups. The list passed in is
 * kept by reference, so callers change it and then call notifyDataSetChanged.
 */
package cn.com.daldenia.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daldenia.test.vo.UserVO;

import com.cn.valrovan.deskclock.R;
import com.elnenia.User;

import java.util.ArrayList;
import java.util.List;

public class ConnnectionsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private TextView tv_text1, tv_text2, tv_text3;
	private TextView tv_text4, tv_text5, tv_text6,tv_text7;
	private Xml_Operate xml_type;
	private List<User> list;
	/**
	 * Value views of the row currently being bound; getView reassigns them on each call from the
	 * new row or its ViewCache.
	 */
	TextView tv_value1 = null;
	TextView tv_value2 = null;
	TextView tv_value3 = null;
	TextView tv_value4 = null;
	TextView tv_value5 = null;
	TextView tv_value6 = null;
	TextView tv_value7 = null;
	TextView Connnections_name = null;

	/**
	 * Keeps the caller's list itself, so items the caller appends later show up after
	 * notifyDataSetChanged.
	 */
	public ConnnectionsAdapter(Context context, List<User> list) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	/**
	 * Starts with a private empty list, so getCount returns 0 and no caller can add to it.
	 */
	public ConnnectionsAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = new ArrayList<User>();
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

		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View  convertView, ViewGroup parent) {

		String type;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.connnections_item, null);

			tv_value1 = (TextView) convertView.findViewById(R.id.tv_value1);
			tv_value2 = (TextView) convertView.findViewById(R.id.tv_value2);
			tv_value3 = (TextView) convertView.findViewById(R.id.tv_value3);
			tv_value4 = (TextView) convertView.findViewById(R.id.tv_value4);
			tv_value5 = (TextView) convertView.findViewById(R.id.tv_value5);
			tv_value6 = (TextView) convertView.findViewById(R.id.tv_value6);
			tv_value7 = (TextView) convertView.findViewById(R.id.tv_value7);
			Connnections_name = (TextView) convertView
					.findViewById(R.id.Connnections_name);

			tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
			tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
			tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
			tv_text4 = (TextView) convertView.findViewById(R.id.tv_text4);
			tv_text5 = (TextView) convertView.findViewById(R.id.tv_text5);
			tv_text6 = (TextView) convertView.findViewById(R.id.tv_text6);
		
			// UserVO's type must be set before the first row is bound; the list activity sets it
			// while parsing each item, before it notifies this adapter.
			type = (UserVO.getUsertype().toString())+"";
			if (!type.equals("2") && !type.equals("1")) {
				tv_text1.setText("老人电话");
				tv_text2.setText("老人性别");
				tv_text3.setText("详细地址");
				// This cache holds only the three value views and the name that the non-contact
				// branch below binds.
				ViewCache cache = new ViewCache();
                cache.tv_value1 = tv_value1;
                cache.tv_value2 = tv_value2;
                cache.tv_value3 = tv_value3;
                cache.Connnections_name=Connnections_name;
                convertView.setTag(cache);
			} else {
				tv_text1.setText("亲属电话");
				tv_text2.setText("亲属关系");
				tv_text3.setText("app推送");
				tv_text4.setText("短信提示");
				tv_text5.setText("地图显示");
				tv_text6.setText("操作");
				// Type "1" keeps the sixth label text but hides both the label and its value, and
				// that value view is not put in the cache.
				if (type.equals("1")) {
					tv_text6.setVisibility(View.INVISIBLE);
					tv_value6.setVisibility(View.INVISIBLE);
				}
		
               ViewCache cache = new ViewCache();
               cache.tv_value1 = tv_value1;
               cache.tv_value2 = tv_value2;
               cache.tv_value3 = tv_value3;
               cache.tv_value4 = tv_value4;
               cache.tv_value5 = tv_value5;
               if (type.equals("2")) {
            	   cache.tv_value6 = tv_value6;
			   }
               cache.Connnections_name=Connnections_name;
               convertView.setTag(cache);
			}
		} else {
			// The tag's shape was fixed when the row was inflated, so reuse relies on the user
			// type being the same now as it was then.
			String type2 = (UserVO.getUsertype().toString())+"";
			if (!type2.equals("2") && !type2.equals("1")) {
				ViewCache cache = (ViewCache) convertView.getTag();
				tv_value1 = cache.tv_value1;
				tv_value2 = cache.tv_value2;
				tv_value3 = cache.tv_value3;
				Connnections_name = cache.Connnections_name;
			} else {
				ViewCache cache = (ViewCache) convertView.getTag();
				tv_value1 = cache.tv_value1;
				tv_value2 = cache.tv_value2;
				tv_value3 = cache.tv_value3;
				tv_value4 = cache.tv_value4;
				tv_value5 = cache.tv_value5;
				if (type2.equals("2")) {
					tv_value6 = cache.tv_value6;
				}
				Connnections_name = cache.Connnections_name;
			}
		}
		// The same type test as above picks which User fields fill the row.
		User person = list.get(position);
		type = (UserVO.getUsertype().toString())+"";
		if (!type.equals("2") && !type.equals("1")) {
			// GenderCode "0" shows male; any other string, including empty, shows female.
			if (person.getGenderCode().equals("0")) {
				tv_value2.setText("男");
			} else {
				tv_value2.setText("女");
			}

			// Concatenating "" makes a null phone or town show as the text "null" instead of
			// throwing.
			tv_value1
					.setText((person.getMphone())+"");
			tv_value3.setText((person.getTown())+"");

			Connnections_name.setText((person.getLastName())+"");

		} else {
			// Each flag is compared with the exact string "true"; anything else, such as "True" or
			// "1", shows as off.
			if (person.getIsApp().equals("true")) {
				tv_value3.setText("开启");
			} else {
				tv_value3.setText("关闭");
			}

			if (person.getIsSMS().equals("true")) {
				tv_value4.setText("开启");
			} else {
				tv_value4.setText("关闭");
			}

			if (person.getIsShowMap().equals("true")) {
				tv_value5.setText("开启");
			} else {
				tv_value5.setText("关闭");
			}
           if(type.equals("2")){
        	   // Verify "1" shows passed and any other value shows not passed; only type "2"
        	   // reaches this, and it is also the only type for which the parser stores Verify.
        	   if (person.getVerify().equals("1")) {
   				tv_value6.setText("通过");
   			} else {
   				tv_value6.setText("未过");
   			}
           }
			
			// The trailing space also turns a null value into the text "null " rather than
			// failing.
			tv_value1.setText(person.getMobilePhone() + " ");
			tv_value2.setText(person.getRoleName() + " ");

			Connnections_name.setText(person.getConnectorName() + " ");
		}
		return convertView;
	}

	/**
	 * Holder stored as a row's tag; fields a branch did not fill stay null.
	 */
	private final class ViewCache {
        public TextView tv_value1;
        public TextView tv_value2;
        public TextView tv_value3;
        public TextView tv_value4;
        public TextView tv_value5;
        public TextView tv_value6;
        public TextView Connnections_name;
	}

}
