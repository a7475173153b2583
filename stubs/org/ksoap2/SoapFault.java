// Stand-in for ksoap2's SOAP fault, part of a small SOAP 1.1 client written here: the library is
// served by no registry that this build reaches.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	/**
	 * ksoap2's SoapFault is built empty and filled in; this one takes code and string, with no
	 * faultactor or detail.
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
