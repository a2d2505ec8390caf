/*
 * Float attribute; the primitive is autoboxed for the base class, and addTo reaches the visitor's
 * FloatAttribute overload.
 */
package com.drabenex.useranalytics.attribute;

public class FloatAttribute extends Attribute<Float>
{
	
	public FloatAttribute(String aName, float aValue){
		super(aName, aValue);
	}
	
	@Override
	public void addTo(AttributeVisitor aVisitor){
		aVisitor.addAttribute(this);
	}
}
