/*
 * Mutable set of typed attributes keyed by name, built through the add overloads and handed to
 * trackers. Each add wraps the value in the matching Attribute subclass and stores it under its
 * name, so adding a name twice keeps only the last value, even when the types differ.
 * addAttributesTo lets a visitor receive each attribute through its type-specific method, and
 * toString renders the set as name:value pairs.
 */
package com.drabenex.useranalytics;

import com.drabenex.useranalytics.attribute.Attribute;
import com.drabenex.useranalytics.attribute.AttributeVisitor;
import com.drabenex.useranalytics.attribute.BooleanAttribute;
import com.drabenex.useranalytics.attribute.DateAttribute;
import com.drabenex.useranalytics.attribute.FloatAttribute;
import com.drabenex.useranalytics.attribute.IntegerAttribute;
import com.drabenex.useranalytics.attribute.LongAttribute;
import com.drabenex.useranalytics.attribute.StringAttribute;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfoAttributes {
	
	/**
	 * Package-private; HashMap gives no fixed order to iteration in addAttributesTo or toString.
	 */
	Map<String, Attribute> mAttributes = new HashMap<String, Attribute>();
	
	public void add(String attribute, int value) {
		mAttributes.put(attribute, new IntegerAttribute(attribute, value));
	}
	
	public void add(String attribute, String value) {
		mAttributes.put(attribute, new StringAttribute(attribute, value));
	}
	
	public void add(String attribute, float value) {
		mAttributes.put(attribute, new FloatAttribute(attribute, value));
	}
	
	public void add(String attribute, long value) {
		mAttributes.put(attribute, new LongAttribute(attribute, value));
	}
	
	public void add(String attribute, boolean value) {
		mAttributes.put(attribute, new BooleanAttribute(attribute, value));
	}
	
	public void add(String attribute, Date value) {
		mAttributes.put(attribute, new DateAttribute(attribute, value));
	}
	
	public Attribute get(String attribute) {
		return mAttributes.get(attribute);
	}
	
	public Attribute remove(String attribute) {
		return mAttributes.remove(attribute);
	}

	public boolean isEmpty() {
		return mAttributes.isEmpty();
	}
	
	/**
	 * Each attribute picks the visitor overload for its own type, so the visitor never needs to
	 * cast.
	 */
	public void addAttributesTo(AttributeVisitor aVisitor){
		
		for (Attribute attr : mAttributes.values())
			attr.addTo(aVisitor);
		
	}
	
	
	@Override
	public String toString()
	{
		// Entries a=1 and b=true print as [a:1, b:true], in either order; an empty set prints [].
		String val = "[";
		boolean isFirst = true;
		
		for (Attribute attr : mAttributes.values())
		{
			if (!isFirst)
				val += ", ";
			else
				isFirst = false;
			
			val += attr.name() + ":" + attr.value();
		}
		
		return val + "]";
	}
}
