// Stand-in for the ksoap2 library: a small working replacement written from the app's calls, not the real library.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** POSTs a SOAP 1.1 request and stores the result text of the reply in the envelope. */
public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Throws an IOException on an HTTP error or a SOAP fault (with the fault string). */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] body = request((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			try {
				envelope.bodyIn = result(in);
			} catch (XmlPullParserException e) {
				if (code < 400) throw e;
			} finally {
				in.close();
			}
			if (code >= 400) {
				throw new IOException("HTTP " + code);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String request(SoapObject method) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append('<').append(method.getName()).append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
		for (Map.Entry<String, Object> p : method.getProperties().entrySet()) {
			sb.append('<').append(p.getKey()).append('>');
			if (p.getValue() != null) sb.append(escape(p.getValue().toString()));
			sb.append("</").append(p.getKey()).append('>');
		}
		sb.append("</").append(method.getName()).append('>');
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The text of the first child of the body's first element, or null; a Fault throws. */
	private static String result(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(in, null);
		skipTo(p, "Body");
		if (p.nextTag() == XmlPullParser.END_TAG) {
			return null;
		}
		if ("Fault".equals(p.getName())) {
			skipTo(p, "faultstring");
			throw new IOException(p.nextText());
		}
		if (p.nextTag() == XmlPullParser.END_TAG) {
			return null;
		}
		return p.nextText();
	}

	private static void skipTo(XmlPullParser p, String name) throws IOException, XmlPullParserException {
		int type;
		while ((type = p.next()) != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG && name.equals(p.getName())) {
				return;
			}
		}
		throw new IOException("no " + name + " in the SOAP reply");
	}
}
