/*
 * Finds the Injector that supplies the shared app component. The given Context is checked first,
 * then its application context; if neither implements Injector, the lookup throws a
 * RuntimeException.
 */
package dagger.utils;

import android.content.Context;

import com.talvabex.shared.di.SharedAppComponent;

/**
 * Utility class to retrieve dagger component by one single call.
 */
public interface Injector {

	SharedAppComponent component();

	class Extractor{
		public static Injector from(Context context) {
			if (context instanceof Injector) {
				return (Injector) context;
			}
			else if(context.getApplicationContext() instanceof Injector){
				return (Injector) context.getApplicationContext();
			}
			else {
				throw new RuntimeException("Context or base context need to implement Injector interface");
			}

		}
	}
}
