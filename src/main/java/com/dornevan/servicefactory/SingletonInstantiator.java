package com.dornevan.servicefactory;

/**
 * Used when an external instance of an object will be used, instead of asking for instance to create.
 */
public class SingletonInstantiator<BaseObjectType, ObjectType extends BaseObjectType> implements IInstantiator {

	protected ObjectType object;
	
	public SingletonInstantiator(ObjectType object) {
		this.object = object;
	}
	
	/**
	 * Always returns the object given at construction and ignores args. setCacheable has no
	 * effect.
	 */
	@Override
	public BaseObjectType getInstance(Object... args) {
		return this.object;
	}

	@Override
	public void setCacheable(boolean value) {
		// nothing to do here.
	}

}
