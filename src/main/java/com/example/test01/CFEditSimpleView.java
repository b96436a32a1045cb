/*
 * A LinearLayout that inflates a layout holding a name TextView and an EditText and adds it as a
 * child. The constructor passes attrs to the superclass, gets the inflater and then loads the
 * layout. The getters expose both inner views, so callers set the label and read the input through
 * them. The setters only replace the stored reference; the views on screen stay as they are.
 */
package com.example.test01;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

public class CFEditSimpleView extends LinearLayout{
	private LayoutInflater layoutInflater;
	private View rootView = null;
	private TextView cfViewName;
	private EditText cfViewTextEdit;

    public CFEditSimpleView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        //加载页面：  
        layoutInflater = (LayoutInflater) context.getSystemService(  
                Context.LAYOUT_INFLATER_SERVICE);  
        // Runs during construction, so a subclass overriding loadResource runs before its own
        // fields are initialised.
        loadResource(R.layout.cf_view_textedits);
    }  
    /** 
     * 加载页面 
     */  
    protected void loadResource(int sourceid) {  
        // With a null root, the layout params of the inflated root are dropped, and addView gives
        // it default ones.
        rootView = layoutInflater.inflate(sourceid, null);  
        cfViewName = (TextView)rootView.findViewById(R.id.cfViewName);//资源名称
        cfViewTextEdit = (EditText)rootView.findViewById(R.id.cfViewTextEdit);//资源值
        addView(rootView);
    }  
    
    public TextView getCfViewName() {
		return cfViewName;
	}
	public void setCfViewName(TextView cfViewName) {
		this.cfViewName = cfViewName;
	}
	public EditText getCfViewTextEdit() {
		return cfViewTextEdit;
	}
	public void setCfViewTextEdit(EditText cfViewTextEdit) {
		this.cfViewTextEdit = cfViewTextEdit;
	}
}
