/*
 * Process-wide singleton holding settings that init loads from a bundled properties asset. The
 * typed getters parse the value on each call and fall back to the caller's default only when the
 * key is absent. Until init has run, every lookup returns the default.
 */
package com.cyvotia.app841674.config;

import android.content.Context;

import com.cyvotia.app841674.error.ErrorHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * System settings from assets/system.properties. Every key has its default at the caller, so a
 * missing file or key gives that default.
 */
public final class SystemConfig {

	private static final SystemConfig instance = new SystemConfig();

	private final Properties properties = new Properties();

	public static SystemConfig getInstance() {
		return instance;
	}

	public void init(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open("system.properties");
			// Calling init again loads on top of the current settings, overwriting keys present in
			// both.
			properties.load(in);
		} catch (IOException e) {
			// no system.properties: the defaults apply
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public String getStringProperty(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		// A value that is present but malformed, such as 12a, throws NumberFormatException rather
		// than giving the default; surrounding spaces are trimmed first.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public long getLongProperty(String key, long defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Long.parseLong(value.trim());
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// Any text other than true, in any case, gives false rather than the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
