/*
 * Returns the object a Context exposes under a fixed service name, cast to the caller's type; if
 * the service is absent, the call throws.
 */
package dagger.utils;

import android.content.Context;

/**
 * Helper class to retrieve Dagger component from Context.
 */
public class DaggerService {

	public static final String SERVICE_NAME = "DaggerService";

	@SuppressWarnings("unchecked")
    public static <T> T from(Context context) {

		Object service = context.getSystemService(SERVICE_NAME);
		if(service == null){
			throw new RuntimeException("Context object doesn't implement this service");
		}

		// The cast is unchecked, so a wrong type fails only later, where the result is used.
		return (T) service;
	}
}
