/*
 * Name/value pair with no setters that forms the base of the typed attributes, with value equality
 * and a double-dispatch hook for AttributeVisitor.
 */
package com.drabenex.useranalytics.attribute;

public abstract class Attribute <T> {
	
	private String mName;
	private T mValue;
	
	public Attribute(String aName, T aValue){
		mName = aName;
		mValue = aValue;
	}
	
	public String name() {
		return mName;
	}
	
	public T value(){
		return mValue;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Attribute<?> attribute = (Attribute<?>) o;

		// equals and hashCode dereference both name and value, so both must be non-null for
		// comparisons to work.
		if (!mName.equals(attribute.mName)) return false;
		if (!mValue.equals(attribute.mValue)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = mName.hashCode();
		result = 31 * result + mValue.hashCode();
		return result;
	}
	
	/**
	 * Each subclass calls the visitor overload for its own type.
	 */
	abstract public void addTo(AttributeVisitor aVisitor);

}
