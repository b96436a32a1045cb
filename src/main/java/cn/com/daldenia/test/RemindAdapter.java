/*
 * Binds a list of User reminder records to rows inflated from remind_item, showing each record's
 * description, remind time and a begin~end date range. getView inflates a row only when no
 * recycled view is supplied, caching its three TextViews in a ViewCache tag so recycled rows skip
 * the lookups. The second constructor keeps the caller's list reference, so items the caller adds
 * later show up after notifyDataSetChanged.
 */
package cn.com.daldenia.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;
import com.elnenia.User;

import java.util.ArrayList;
import java.util.List;

public class RemindAdapter extends BaseAdapter {

	/**
	 * These fields hold the views of whichever row getView is binding; they are reassigned on
	 * every call, so afterwards they point at the last row bound.
	 */
	TextView remind_time = null;
	TextView remind_date = null;
	TextView remind_description = null;

	private List<User> list;
	private LayoutInflater inflater;

	public RemindAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Starts with its own empty list; nothing in this class adds to it.
		list = new ArrayList<User>();
	}

	public RemindAdapter(Context context, List<User> list) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is just the position, so a row's id changes whenever items before it are added or
		// removed.
		return position;
	}

	/**
	 * Holder stored as each inflated row's tag; its fields are set once, when the row is first
	 * inflated.
	 */
	private final class ViewCache {
		public TextView remind_date;
		public TextView remind_description;
		public TextView remind_time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.remind_item, null);
			remind_time = (TextView) convertView
					.findViewById(R.id.remind_time);
			remind_description = (TextView) convertView
					.findViewById(R.id.remind_description);
			remind_date = (TextView) convertView.findViewById(R.id.remind_date);

			ViewCache cache = new ViewCache();
			cache.remind_time = remind_time;
			cache.remind_description = remind_description;
			cache.remind_date = remind_date;
			convertView.setTag(cache);

		} else {
			// Any recycled view must have come from this method, because its tag is cast straight
			// to ViewCache.
			ViewCache cache = (ViewCache) convertView.getTag();
			remind_time = cache.remind_time;
			remind_description = cache.remind_description;
			remind_date = cache.remind_date;
		}
		// The date line shows the range only when both dates are non-empty; otherwise it is cleared,
		// so a recycled row does not keep the previous item's range.
		User person = list.get(position);
		String begindate = person.getRemind_begindate().toString();
		String endDate = person.getRemind_endDate().toString();
		// Description and time are shown with a trailing space appended.
		remind_description.setText((person.getRemind_description()) + " ");
		if (!begindate.equals("") && !endDate.equals("") && begindate != null
				&& endDate != null) {
			// Each date is cut at its last space, so "a b c" becomes "a b"; a non-empty date must
			// contain a space, since lastIndexOf returns -1 otherwise and substring then throws.
			String Remind_begin = begindate.substring(0,
					begindate.lastIndexOf(" "));
			String Remind_end = endDate
					.substring(0, endDate.lastIndexOf(" "));
			remind_date.setText((Remind_begin) + "~" + (Remind_end));
		} else {
			remind_date.setText("");
		}
		remind_time.setText((person.getRemindtime()) + " ");

		return convertView;
	}

}
