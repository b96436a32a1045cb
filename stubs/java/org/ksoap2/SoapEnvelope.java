// Stand-in for the ksoap2 library: a small working replacement written from the app's calls, not the real library.
package org.ksoap2;

/** A SOAP envelope: the request body going out and the parsed reply coming in. */
public class SoapEnvelope {
	public static final int VER11 = 110;

	public int version;
	/** The request, a SoapObject. */
	public Object bodyOut;
	/** The reply's result text, set by the transport. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
