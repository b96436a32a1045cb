// Stand-in for the ksoap2 library: a small working replacement written from the app's calls, not the real library.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** The envelope the app uses; getResponse() is the text of the method's result element. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Set by the app for an ASP.NET service; the request is always written in .NET style. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public Object getResponse() {
		return bodyIn;
	}
}
