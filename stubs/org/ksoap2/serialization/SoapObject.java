// Stand-in for ksoap2's SOAP element (part of the small SOAP 1.1 client in stubs/): a named element
// whose properties are its child elements, in order. A child with children of its own is a
// SoapObject, a child with text only is that text.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks ksoap2's addProperty(name, value) and lookup of a property by name.
 */
public class SoapObject {

	public final String namespace;
	public final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}
}
