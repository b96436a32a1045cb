/*
 * Feeds a list of User messages to a ListView: each row shows an icon chosen by type, a title and
 * time in black when unread or gray when read, the content, and an age from compareDate. getView
 * inflates system_item only for new rows and keeps the child views in a ViewCache tag for recycled
 * ones. The adapter fields such as tv_sys_time are pointed at the current row's views first, and
 * compareDate writes through them, so it must run inside getView after that step.
 */
package cn.com.daldenia.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;
import com.elnenia.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SysAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<User> list;  //文本列表
	TextView tv_sys_title = null,tv_sys_time = null,tv_sys_content = null;
	ImageView img = null;
	ImageView img_isread = null;   //是否读取
	
	/**
	 * Starts with an empty list; the other constructor keeps the caller's list object itself, so
	 * later edits to it show once the view is refreshed.
	 */
	public SysAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  //导入模板布局
		this.list = new ArrayList<User>();
	}
	public SysAdapter(Context context,List<User> list) {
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
		// Row position doubles as the item id.
		return position;
	}
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their views cached in the tag; recycled rows take their views
		// back from that cache without findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.system_item, null);  //xml里的模板
		    tv_sys_title = (TextView) convertView.findViewById(R.id.tv_sys_title);
		    tv_sys_time = (TextView) convertView.findViewById(R.id.tv_sys_time);
		    tv_sys_content = (TextView) convertView.findViewById(R.id.tv_sys_content);
		    img = (ImageView) convertView.findViewById(R.id.image_sys_infoIcon);
		    img_isread = (ImageView) convertView.findViewById(R.id.img_isread);
		    ViewCache cache = new ViewCache();
		    cache.tv_sys_title  = tv_sys_title;
		    cache.tv_sys_time  = tv_sys_time;
		    cache.tv_sys_content = tv_sys_content;
		    cache.img = img;
		    cache.img_isread = img_isread;
		    convertView.setTag(cache);  //绑定ViewCache对象
		}else{
			ViewCache cache = (ViewCache) convertView.getTag();
			tv_sys_title = cache.tv_sys_title;
			tv_sys_time = cache.tv_sys_time;
			tv_sys_content = cache.tv_sys_content;
			img = cache.img;
			img_isread = cache.img_isread;
		}
		
		
		
		//判断
		User person = list.get(position);
		// Type "1" shows img_tz; any other value shows img_yz.
		if(person.getType().equals("1")){
			img.setImageResource(R.drawable.img_tz);
		}else{
			img.setImageResource(R.drawable.img_yz);
		}
		//是否读取
		if(person.getIsread().equals("False")){
			tv_sys_title.setTextColor(Color.BLACK);
			tv_sys_time.setTextColor(Color.BLACK);
		}else{
			tv_sys_title.setTextColor(Color.GRAY);
			tv_sys_time.setTextColor(Color.GRAY);
		}
		//时间
		compareDate(position);
		//标题
		tv_sys_title.setText(person.getDescritpion()+" "); 
		//内容
		tv_sys_content.setText(person.getContent()+" ");
		
		return convertView;
	}
    
//显示时间   
   @SuppressLint("SimpleDateFormat") 
   private void compareDate(int position){
	   User person = list.get(position);
	    String time = person.getCreatedon();
	    // For text shaped like yyyy-MM-ddTHH:mm:ss, year is the whole date part, hour is HH:mm
	    // with the last three characters dropped, and month is MM-dd from index 5.
	    String year = time.substring(0,time.lastIndexOf("T"));
	    String hour = time.substring(time.lastIndexOf("T")+1,time.length()-3);
	    String month = time.substring(5,time.lastIndexOf("T"));
		
	    // Swapping T for a space gives the shape the parser below accepts.
	    String times = time.replace("T", " ");
	    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());	
		String str = formatter.format(curDate);
		 
	    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    try {
			Date date = sdf.parse(times);
			// Whole days elapsed, truncated: 47 hours gives 1. Zero shows HH:mm, 1 to 20 shows
			// N天前, 21 to 300 shows MM-dd, above 300 the full date; negative counts set no text.
			int day = (int) ((curDate.getTime() - date.getTime())/DateUtils.DAY_IN_MILLIS);
			
			if(day==0){
				tv_sys_time.setText(hour);
			}else if(day>=1 && day <= 20){
				tv_sys_time.setText(day+"天前");
            }else if(day>300){
            	tv_sys_time.setText(year+" ");
            }else if(day>20){
            	tv_sys_time.setText(month+" ");
            }   
		} catch (ParseException e) {
			// On a parse failure only the stack trace is printed and the time text is left as is.
			e.printStackTrace();
		}  
   }
    
    
   //列表项控件缓存
    private final class ViewCache {
        /**
         * Holder stored as each row's tag by getView.
         */
        public TextView tv_sys_title;
        public TextView tv_sys_time;
        public TextView tv_sys_content;
        public ImageView img;
        public ImageView img_isread;
    }

}
