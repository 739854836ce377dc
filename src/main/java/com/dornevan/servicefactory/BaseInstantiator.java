package com.dornevan.servicefactory;

/**
 * Implements the defaults value of fields to be used, like isCacheable.
 * @param <BaseObjectType>
 * @param <ObjectType>
 */
public abstract class BaseInstantiator<BaseObjectType, ObjectType extends BaseObjectType> implements IInstantiator {

	protected Class<ObjectType> objectType;
	protected BaseObjectType cache;
	protected boolean isCacheable = true;
	
	public BaseInstantiator(Class<ObjectType> objectType) {
		this.objectType = objectType;
	}
	
	// start: IInstantiator implementation
	@Override
	public void setCacheable(boolean value) {
		// Turning caching off does not clear an existing cached instance.
		this.isCacheable = value;
	}
	
	@Override
	public final BaseObjectType getInstance(Object... args) {
		// When cacheable, the first non-null result is kept and returned for later calls, whatever
		// args those calls pass. A null result is not cached, so the next call tries again.
		if(!this.isCacheable || this.cache == null) {
			BaseObjectType o = createInstance(args);
			if(this.isCacheable)
				this.cache = o;
			return o;
		} else {
			return this.cache;
		}
	}
	// end: IInstantiator implementation
	
	/**
	 * Creates an new instance of the ObjectType.
	 * @param args (optional) args to initialize ObjectType with.
	 * @return
	 */
	protected abstract BaseObjectType createInstance(Object... args);
	
}
