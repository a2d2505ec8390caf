/*
 * String attribute that stores the given text as is; addTo reaches the visitor's StringAttribute
 * overload.
 */
package com.drabenex.useranalytics.attribute;

public class StringAttribute extends Attribute<String>
{
	
	public StringAttribute(String aName, String aValue){
		super(aName, aValue);
	}
	
	@Override
	public void addTo(AttributeVisitor aVisitor){
		aVisitor.addAttribute(this);
	}
}
