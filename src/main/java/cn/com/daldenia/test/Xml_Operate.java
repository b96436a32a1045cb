/*
 * Keeps small values in app-private XML files. Write stores a string under a file name. WriteXml
 * builds a document that wraps one value in a sex element. ReadXml parses a named file and keeps
 * the sex and age texts in str1 and str2 for the getters. A value saved with Write(WriteXml(v),
 * name) is thus read back by ReadXml(name) followed by getStr1().
 */
package cn.com.daldenia.test;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Xml_Operate {
	private Context context;
	/**
	 * Both stay null until ReadXml finds the matching element, and keep older values when a later
	 * read fails.
	 */
	private String str1,str2;
	
	public Xml_Operate(Context context){
		this.context=context;
	}
	
	
	public String getStr1(){
		return str1;
	}
	public String getStr2(){
		
		return str2;
	}
	
	//读取xml文件中sex和age的值
	public void ReadXml(String fiss){
		// A missing file throws FileNotFoundException, an IOException caught below, so nothing
		// changes and a new object's getters still return null.
		try(FileInputStream fis=context.openFileInput(fiss)){
		XmlPullParser xParser=Xml.newPullParser();
		xParser.setInput(fis, "UTF-8");
		int eventCode = xParser.getEventType();
		while(eventCode != XmlPullParser.END_DOCUMENT) {
	    switch(eventCode) {
	    case XmlPullParser.START_TAG:
	        // Elements are matched by name at any depth, and a later sex or age element overwrites
	        // an earlier one.
	        if ("sex".equals(xParser.getName())) {
str1=xParser.nextText();
Log.e("", str1);
	        }else if ("age".equals(xParser.getName())) {
str2=xParser.nextText();
			}
	        break;
	    }
	    eventCode=xParser.next();
	    }
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		}
	//生成xml字符串
	
			public String WriteXml(String str1){
				XmlSerializer serializer= Xml.newSerializer();//生成xml
				StringWriter strWriter=new StringWriter();//用于转化成字符串
				try {
					serializer.setOutput(strWriter);//xml输出到strWriter
					serializer.startDocument("UTF-8", true);
					serializer.startTag("", "Author");
					serializer.attribute("", "name", "Orin");
					serializer.startTag("", "message");
					serializer.attribute("", "date", "2013.12.13");
					serializer.startTag("", "sex");
					serializer.text(str1);
					serializer.endTag("", "sex");
					serializer.endTag("", "message");
					serializer.endTag("", "Author");
					serializer.endDocument();
					return strWriter.toString();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reached only when serialization throws, so callers get null instead of a
				// document.
				return null;
				}
			//写入xml数据
			public boolean Write(String write_Str,String xml_File_Name){
			//写入数据，并指定文件名
			try {
			// MODE_PRIVATE replaces any earlier contents of the file; false is returned when
			// opening or writing fails.
			OutputStream oStream=context.openFileOutput(xml_File_Name, Context.MODE_PRIVATE);
			OutputStreamWriter osw=new OutputStreamWriter(oStream);
			osw.write(write_Str);
			osw.close();
			oStream.close();
			return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
			}
}
