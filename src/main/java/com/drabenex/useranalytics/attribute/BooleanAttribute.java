/*
 * Boolean attribute; the primitive is autoboxed for the base class, and addTo reaches the
 * visitor's BooleanAttribute overload.
 */
package com.drabenex.useranalytics.attribute;

public class BooleanAttribute extends Attribute<Boolean>
{
	
	public BooleanAttribute(String aName, boolean aValue){
		super(aName, aValue);
	}
	
	@Override
	public void addTo(AttributeVisitor aVisitor){
		aVisitor.addAttribute(this);
	}
}
