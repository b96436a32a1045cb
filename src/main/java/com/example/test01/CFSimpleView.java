package com.example.test01;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

/**
 * A LinearLayout that inflates a layout with two TextViews, a name and a value, and adds it as a
 * child. The constructor passes null in place of attrs, so attributes read by the LinearLayout
 * constructor are not taken from XML. The getters hand out both inner TextViews so callers can
 * fill them in. The setters only swap the stored reference; the views already shown do not change.
 */
public class CFSimpleView extends LinearLayout{
	private LayoutInflater layoutInflater;
	private View rootView = null;
	private TextView cfViewName, cfViewName1;

    public CFSimpleView(Context context, AttributeSet attrs) {  
        super(context, null);  
        //加载页面：  
        layoutInflater = (LayoutInflater) context.getSystemService(  
                Context.LAYOUT_INFLATER_SERVICE);  
        loadResource(R.layout.cf_view_textedit);
    }  
    /** 
     * 加载页面 
     */  
    protected void loadResource(int sourceid) {  
        // A null root means the inflated view loses its own layout params and is added with
        // LinearLayout defaults.
        rootView = layoutInflater.inflate(sourceid, null);  
        cfViewName = (TextView)rootView.findViewById(R.id.cfViewName);//资源名称
        cfViewName1 = (TextView)rootView.findViewById(R.id.cfViewName1);//资源值
        addView(rootView);
    }  
    
    public TextView getCfViewName() {
		return cfViewName;
	}
	public void setCfViewName(TextView cfViewName) {
		this.cfViewName = cfViewName;
	}
	public TextView getCfViewName1() {
		return cfViewName1;
	}
	public void setCfViewName1(TextView cfViewName1) {
		this.cfViewName1 = cfViewName1;
	}
    
}
