/*
 * Builds instances through a public constructor that takes one Context, and returns null rather
 * than throwing when the arguments or reflection fail; BaseInstantiator.getInstance does the
 * caching.
 */
package com.dornevan.servicefactory;

import android.content.Context;

import com.dornevan.utils.LogUtils;

/**
 * Makes instances of objects through the constructor ObjectType(Context baseContext)
 * @param <BaseObjectType>
 * @param <ObjectType>
 */
public class ContextInstantiator<BaseObjectType, ObjectType extends BaseObjectType> extends BaseInstantiator<BaseObjectType, ObjectType> {
	
	public ContextInstantiator(Class<ObjectType> baseClazz) {
		super(baseClazz);
	}
	
	@Override
	protected BaseObjectType createInstance(Object... args) {
		// Exactly one argument is expected, and it must be a Context; anything else yields no
		// instance.
		if(args.length != 1)
			return null;

		if(!(args[0] instanceof Context))
			return null;
		
		try {
			return this.objectType.getConstructor(Context.class)
					.newInstance((Context)args[0]);
		} catch (Exception e) {
			LogUtils.printAndSendExceptionToServer(e);
			LogUtils.d(this.getClass().toString(), e.toString());
		}
		return null;
	}

}
