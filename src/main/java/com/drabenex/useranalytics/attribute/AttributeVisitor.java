/*
 * Receiver for attributes, with one overload per concrete attribute type; each subclass's addTo
 * passes this, whose static type selects that subclass's own method.
 */
package com.drabenex.useranalytics.attribute;

public interface AttributeVisitor {
	
	public void addAttribute(StringAttribute aStringAtt);
	
	public void addAttribute(IntegerAttribute aIntegerAtt);
	
	public void addAttribute(FloatAttribute aFloatAtt);
	
	public void addAttribute(LongAttribute aLongAtt);
	
	public void addAttribute(DateAttribute aDateAtt);
	
	public void addAttribute(BooleanAttribute aBooleanAtt);

}
