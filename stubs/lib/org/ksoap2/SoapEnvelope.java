// A small stand-in for the ksoap2 library (not served here): the SOAP version constant and the
// envelope namespace, which is all ConnectionPool needs of this class.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	/** The SOAP 1.1 envelope namespace. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
