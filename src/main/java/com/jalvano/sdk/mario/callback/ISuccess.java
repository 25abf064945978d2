package com.jalvano.sdk.mario.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Success callback. mType is the type argument the subclass gives ISuccess (String.class for
 * ISuccess&lt;String&gt;, a ParameterizedType for ISuccess&lt;ArrayList&lt;X&gt;&gt;); RequestCallbacks hands
 * the raw body to String targets and parses every other type with Gson. A raw subclass gets String.
 */
public abstract class ISuccess<T> {

	public Type mType;

	public ISuccess() {
		mType = resolveType(getClass());
	}

	public abstract void onSuccess(T t);

	private static Type resolveType(Class<?> cls) {
		Class<?> c = cls;
		while (c.getSuperclass() != null && c.getSuperclass() != ISuccess.class) {
			c = c.getSuperclass();
		}
		Type superType = c.getGenericSuperclass();
		if (superType instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
			if (!(arg instanceof TypeVariable) && !(arg instanceof WildcardType)) {
				return arg;
			}
		}
		return String.class;
	}

}
