// Stand-in for ksoap2's SOAP 1.1 envelope (part of the small SOAP 1.1 client in stubs/): it writes
// the request element with its properties as child elements, and reads a reply's Body back into
// SoapObjects, or into a SoapFault.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoapSerializationEnvelope {

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Writes the request's children in its namespace, as .NET services read them. */
	public boolean dotNet;
	public Object bodyOut;
	/** The reply's first Body element: a SoapObject, or a SoapFault. */
	public Object bodyIn;

	/**
	 * The version is ignored: the envelope always uses the SOAP 1.1 namespace, whereas ksoap2
	 * picks namespaces from it.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	public void write(OutputStream out) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(out, "UTF-8");
		xml.startDocument("UTF-8", null);
		xml.setPrefix("soap", ENV);
		xml.startTag(ENV, "Envelope").startTag(ENV, "Body");
		xml.setPrefix("", request.namespace);
		xml.startTag(request.namespace, request.name);
		String childNamespace = dotNet ? request.namespace : "";
		for (PropertyInfo property : request.properties) {
			xml.startTag(childNamespace, property.name);
			xml.text(String.valueOf(property.value));
			xml.endTag(childNamespace, property.name);
		}
		xml.endTag(request.namespace, request.name);
		xml.endTag(ENV, "Body").endTag(ENV, "Envelope");
		xml.endDocument();
	}

	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		while (!(parser.next() == XmlPullParser.START_TAG && parser.getName().equals("Body"))) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no SOAP Body in the reply");
			}
		}
		parser.nextTag();
		Object element = readElement(parser);
		if ("Fault".equals(parser.getName())) {
			SoapObject fault = (SoapObject) element;
			bodyIn = new SoapFault(childText(fault, "faultcode"), childText(fault, "faultstring"));
		} else {
			bodyIn = element;
		}
	}

	/** Reads the element the parser stands on: text when it has no child elements. */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				PropertyInfo child = new PropertyInfo();
				child.setName(parser.getName());
				child.setValue(readElement(parser));
				object.addProperty(child);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		// A text-only element becomes a plain String, where ksoap2 gives a SoapPrimitive.
		return object.getPropertyCount() == 0 ? text.toString().trim() : object;
	}

	private static String childText(SoapObject object, String name) {
		for (PropertyInfo property : object.properties) {
			if (property.name.equals(name)) {
				return String.valueOf(property.value);
			}
		}
		return null;
	}

	/** The reply's result: the first child of the response element. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject response = (SoapObject) bodyIn;
		// With several children this gives only the first; ksoap2 returns them all in a Vector.
		return response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}
}
