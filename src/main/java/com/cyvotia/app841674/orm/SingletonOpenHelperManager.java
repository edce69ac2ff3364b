/*
 * Shares one lazily created OrmLite open helper across the process, built by a settable factory
 * that defaults to ClassNameProvidedOpenHelperFactory. Release closes it so the next getHelper
 * builds a fresh one.
 */
package com.cyvotia.app841674.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public class SingletonOpenHelperManager { 

	private OpenHelperManager.SqliteOpenHelperFactory factory;
	private static final SingletonOpenHelperManager instance = new SingletonOpenHelperManager();
	/**
	 * Volatile so the unsynchronized first null check sees a fully published helper under
	 * double-checked locking.
	 */
	private volatile OrmLiteSqliteOpenHelper helper = null;
	
	private SingletonOpenHelperManager() {
	}
	
	public static final SingletonOpenHelperManager getInstance() {
		return instance;
	}
	
	public final OpenHelperManager.SqliteOpenHelperFactory getFactory() {
		return factory;
	}


	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}

	
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					// if the factory wasn't set, use the ClassNameProvidedOpenHelperFactory as default
					if (factory == null) {
						setFactory(new ClassNameProvidedOpenHelperFactory());
					}
					// The context is only used here; later calls return the cached helper, and a
					// factory set afterwards takes effect only after release.
					helper = factory.getHelper(context);
				}
			}
		}
		
		return helper;
	}
	
	public void release() {
		synchronized (this) {
			if (helper != null) {
				try {
				this.helper.close();
				} catch (NullPointerException ignore) { }
				this.helper = null;
			}
		}
	}
}
