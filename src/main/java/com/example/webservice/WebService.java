/*
 * Calls a SOAP 1.1 method on a new background thread and posts the reply to the given handler.
 * Each entry in map becomes a request property, in the map's iteration order. The envelope is
 * marked for a .NET service, and the endpoint can be overridden with the webservice.url system
 * property. The handler always gets one message: obj holds the reply as a string, or stays null
 * when the call throws or returns nothing.
 */
package com.example.webservice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
	
	private static  final String NAME_SPACE = "http://tempuri.org/";
	private static  final String URL = "http://203.0.113.10:8080/CRMWS/AgedWebService.asmx";
	
	/**
	 * Timeout in milliseconds passed to the HTTP transport.
	 */
	private static int timeout = 15000;//超时时间 
	
	public static void transferService(final String METHOD_NAME,final HashMap<String,Object> map,final Handler handler){
		new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				 SoapObject request = new SoapObject(NAME_SPACE, METHOD_NAME);
				 if(map!=null){
					 for(HashMap.Entry<String, Object> entry : map.entrySet()){  
				            request.addProperty(entry.getKey(), entry.getValue());
				        }  
				 }
			     // Each call has its own envelope, so calls running at once keep their own replies.
			     SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
		         envelope.bodyOut = request;  
		         envelope.dotNet = true;  
		         HttpTransportSE ht = new HttpTransportSE(System.getProperty("webservice.url", URL), timeout);  
		         try {    
		        	 ht.call(NAME_SPACE + METHOD_NAME, envelope);
		        	 
		        	 Log.i("q", "envelope.getResponse()===="+envelope.getResponse());
		             if(envelope.getResponse()!=null){
		                  msg.obj = envelope.getResponse().toString();
		              }
		         }catch (Exception e) { 
		        	 e.printStackTrace();
		         }  
				// Sent even after an exception, so the receiver must check obj for null.
				handler.sendMessage(msg);
			}
			
		}.start();
	}

}
