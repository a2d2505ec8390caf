/*
 * Long attribute; the primitive is autoboxed for the base class, and addTo reaches the visitor's
 * LongAttribute overload.
 */
package com.drabenex.useranalytics.attribute;

public class LongAttribute extends Attribute<Long>
{
	
	public LongAttribute(String aName, long aValue){
		super(aName, aValue);
	}
	
	@Override
	public void addTo(AttributeVisitor aVisitor){
		aVisitor.addAttribute(this);
	}
}
