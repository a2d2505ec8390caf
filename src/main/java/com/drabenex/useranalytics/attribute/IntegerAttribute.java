/*
 * Integer attribute; the primitive is autoboxed for the base class, and addTo reaches the
 * visitor's IntegerAttribute overload.
 */
package com.drabenex.useranalytics.attribute;

public class IntegerAttribute extends Attribute<Integer>
{
	
	public IntegerAttribute(String aName, int aValue){
		super(aName, aValue);
	}
	
	@Override
	public void addTo(AttributeVisitor aVisitor){
		aVisitor.addAttribute(this);
	}
}
