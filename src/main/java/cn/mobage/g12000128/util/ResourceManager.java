/*
 * Resolves string resources by name at run time through the application context, and each
 * getInstance call builds a new holder.
 */
package cn.mobage.g12000128.util;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceManager {
	private final Context context;

	private ResourceManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ResourceManager getInstance(Context context) {
		return new ResourceManager(context);
	}

	/**
	 * @return the string resource of that name
	 */
	public String getString(String name) {
		// getIdentifier gives 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(id);
	}
}
