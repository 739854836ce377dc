/*
 * Creates objects through their public no-argument constructor, ignoring any arguments passed to
 * getInstance.
 */
package com.dornevan.servicefactory;

import com.dornevan.utils.LogUtils;

/*
 * Makes instance of object that has an empty public constructor.
 */
public class Instantiator<BaseObjectType, ObjectType extends BaseObjectType> extends BaseInstantiator<BaseObjectType, ObjectType> {

	public Instantiator(Class<ObjectType> baseClazz) {
		super(baseClazz);
	}

	@Override
	protected BaseObjectType createInstance(Object... args) {
		// Reflection failures are logged and yield null; because the cache then stays null, the
		// next getInstance call tries again.
		try {
			return this.objectType.newInstance();
		} catch (InstantiationException e) {
			LogUtils.d(this.getClass().toString(), e.toString());
		} catch (IllegalAccessException e) {
			LogUtils.d(this.getClass().toString(), e.toString());
		}
		return null;
	}

}
