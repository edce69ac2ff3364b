/*
 * Base lifecycle for app systems: onCreate and onDestroy run the subclass hooks at most once per
 * cycle, tracked by the created flag. The other hooks do nothing by default.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {

	boolean created = false;
	
	public final void onCreate(Context activity) throws Exception {
		// If doOnCreate returns false the flag stays false, so the next onCreate runs it again.
		if (!created)
			created = doOnCreate(activity);
	}
	
	protected abstract boolean doOnCreate(Context activity) throws Exception;
	
	public final void onDestroy(Context activity) throws Exception {
		if (created) {
			created = false;
			doOnDestroy(activity);
		}
	}
	
	protected void doOnDestroy(Context activity) throws Exception {
		// subclasses to override
	}

	public void onStart(Context activity) throws Exception {
		// subclasses to override
	}
	
	public void onStop(Context activity) throws Exception {
		// subclasses to override
	}
	
	public void onPause(Context activity) throws Exception {
		// subclasses to override
	}

	public void onResume(Context activity) throws Exception {
		// subclasses to override
	}

	public boolean isAutoInit() {
		return true;
	}

}
