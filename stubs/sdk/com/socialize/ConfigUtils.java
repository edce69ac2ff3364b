// Stand-in for Socialize's ConfigUtils: the one config set before Socialize starts.
package com.socialize;

import com.socialize.config.SocializeConfig;

public class ConfigUtils {
	private static final SocializeConfig preInitConfig = new SocializeConfig();

	public static SocializeConfig getPreInitConfig() {
		return preInitConfig;
	}
}
