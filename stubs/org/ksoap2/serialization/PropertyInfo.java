// Stand-in for ksoap2's named request value (part of the small SOAP 1.1 client in stubs/).
package org.ksoap2.serialization;

/**
 * Keeps only name and value; ksoap2's PropertyInfo also carries type and namespace.
 */
public class PropertyInfo {

	public String name;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
