/*
 * A LinearLayout that inflates the ratingbar layout, adds it as a child and keeps its name
 * TextView for callers. attrs is not passed on to the superclass, so attributes read by the
 * LinearLayout constructor, such as orientation, are not applied from XML. The setter only
 * replaces the stored reference, not the view on screen.
 */
package com.example.test01;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

public class CFRatingBarView extends LinearLayout{
	private LayoutInflater layoutInflater;
	private View rootView = null;
	private TextView cfViewName;

    public CFRatingBarView(Context context, AttributeSet attrs) {  
        super(context, null);  
        //加载页面：  
        layoutInflater = (LayoutInflater) context.getSystemService(  
                Context.LAYOUT_INFLATER_SERVICE);  
        loadResource(R.layout.ratingbar);
    }  
    /** 
     * 加载页面 
     */  
    protected void loadResource(int sourceid) {  
        rootView = layoutInflater.inflate(sourceid, null);  
        // The id here is cfViewNames, unlike the cfViewName used by the other views.
        cfViewName = (TextView)rootView.findViewById(R.id.cfViewNames);  
        addView(rootView);
    }
	public TextView getCfViewName() {
		return cfViewName;
	}
	public void setCfViewName(TextView cfViewName) {
		this.cfViewName = cfViewName;
	}
    
}
