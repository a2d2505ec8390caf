/*
 * Date attribute that holds the given Date reference as is; addTo reaches the visitor's
 * DateAttribute overload.
 */
package com.drabenex.useranalytics.attribute;

import java.util.Date;

public class DateAttribute extends Attribute<Date>
{
	
	public DateAttribute(String aName, Date aValue){
		super(aName, aValue);
	}
	
	@Override
	public void addTo(AttributeVisitor aVisitor){
		aVisitor.addAttribute(this);
	}
}
