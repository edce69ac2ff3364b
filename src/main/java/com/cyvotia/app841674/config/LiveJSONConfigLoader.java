/*
 * Decides where the application configuration comes from: a saved copy in the app's private files,
 * a download through the IDownloader, or the bundled asset. All three are parsed by
 * AssetJSONConfigLoader.parse. init must run before loadConfig to set the saved file, and the
 * downloader must be set, since loadConfig dereferences both.
 */
package com.cyvotia.app841674.config;

import android.content.Context;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.net.IDownloader;
import com.cyvotia.app841674.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Loads the configuration from host/config/buildID/config.json and keeps a copy in the app's
 * files. The copy is used as it is while younger than the max life; otherwise the live one is
 * downloaded, and when that fails the copy, else the bundled asset, is used. A negative max life
 * (the -1 default) never makes the copy fresh, so the live config is tried on every load.
 */
public class LiveJSONConfigLoader {

	private final String fileName;
	private final String url;
	private IDownloader downloader;
	private long maxLifeMinutes = -1;
	private File file;

	public LiveJSONConfigLoader(String fileName, String host, String buildID) {
		this.fileName = fileName;
		// For example, host x and build 7 give x/config/7/config.json.
		this.url = host + "/config/" + buildID + "/config.json";
	}

	public void init(Context context) {
		file = context.getFileStreamPath(fileName);
	}

	public final void setDownloader(IDownloader downloader) {
		this.downloader = downloader;
	}

	public final void setMaxLifeMinutes(long maxLifeMinutes) {
		this.maxLifeMinutes = maxLifeMinutes;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		// A copy is fresh when it is younger than maxLifeMinutes in milliseconds; 60 minutes is
		// 3,600,000 ms. A fresh copy that fails to parse falls through to the download.
		if (file.exists() && System.currentTimeMillis() - file.lastModified() < maxLifeMinutes * 60000L) {
			AppConfig config = loadSaved(context);
			if (config != null) {
				return config;
			}
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only the SUCCESS bits of the result count; any other outcome goes to the fallback below.
		if ((downloader.get(url, out, null) & Result.MASK) == Result.SUCCESS) {
			try {
				byte[] data = out.toByteArray();
				// The download is parsed before it is written, so data that is not a valid config
				// never replaces the saved copy. Any parse or write error is logged, and then the
				// fallback runs.
				AppConfig config = AssetJSONConfigLoader.parse(context, new ByteArrayInputStream(data));
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
				return config;
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}

		LogSystem.getLogger().warn("Live config [" + url + "] not loaded, using the saved or bundled config");
		// Here the saved copy is used whatever its age. The asset with the same file name is used
		// only when no readable copy exists.
		AppConfig config = file.exists() ? loadSaved(context) : null;
		return config != null ? config : new AssetJSONConfigLoader(fileName).loadConfig(context);
	}

	/**
	 * Returns null when the saved copy cannot be read.
	 */
	private AppConfig loadSaved(Context context) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				return AssetJSONConfigLoader.parse(context, in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			return null;
		}
	}
}
