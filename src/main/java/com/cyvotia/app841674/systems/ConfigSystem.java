/*
 * Loads the system config, then the app config from the bundled config.json asset, and exposes
 * both to other systems. If config.live.enabled (default true) is on, a live loader replaces the
 * app config. It uses the local config's host and build id, a fallback downloader and a maximum
 * age from config.max.life.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.config.AssetJSONConfigLoader;
import com.cyvotia.app841674.config.LiveJSONConfigLoader;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.net.FallbackDownloader;
import com.cyvotia.app841674.net.HttpClientDownloader;
import com.cyvotia.app841674.net.URLDownloader;

public class ConfigSystem extends BaseSystem {

	private AppConfig appConfig;
	private SystemConfig sysConfig;

	private FallbackDownloader downloader;

	@Override
	protected synchronized boolean doOnCreate(Context context)
			throws Exception {

		// A second create with both configs already present reloads nothing.
		if (appConfig == null || sysConfig == null) {

			sysConfig = SystemConfig.getInstance();
			sysConfig.init(context);

			AssetJSONConfigLoader localLoader = new AssetJSONConfigLoader(
					"config.json");
			appConfig = localLoader.loadConfig(context);

			boolean isLiveConfigOn = sysConfig.getBooleanProperty("config.live.enabled", true);
			if (isLiveConfigOn) {
				String host = appConfig.getCyvotiaHost();
				String buildID = appConfig.getBuildID();
				LiveJSONConfigLoader liveLoader = new LiveJSONConfigLoader(
						"config.json", host, buildID);
				liveLoader.init(context);

				downloader = new FallbackDownloader(new HttpClientDownloader(context), new URLDownloader(context));
				downloader.init(context);

				liveLoader.setDownloader(downloader);
				// Defaults to -1 when the property is absent.
				liveLoader.setMaxLifeMinutes(sysConfig.getLongProperty("config.max.life", -1));
				appConfig = liveLoader.loadConfig(context);
			}
		}

		return true;
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		// After this both getters return null, and systems that read the system config through
		// them see null.
		sysConfig = null;
		appConfig = null;
		if (downloader != null) {
			downloader.destroy(context);
		}
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final SystemConfig getSysConfig() {
		return sysConfig;
	}

}
