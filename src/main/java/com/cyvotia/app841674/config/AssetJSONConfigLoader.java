/*
 * Reads a JSON config document from the bundled assets and maps it onto a new AppConfig. The
 * static parse method is also used by LiveJSONConfigLoader for downloaded and saved copies, so one
 * format serves all three sources. Scalar settings use opt getters and fall back to defaults. The
 * theme, its colours and the sections list use strict getters, so a missing one makes the whole
 * parse fail.
 */
package com.cyvotia.app841674.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import com.cyvotia.app841674.util.JSONUtils;

import java.io.InputStream;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the configuration bundled as assets/&lt;fileName&gt;.
 */
public class AssetJSONConfigLoader {

	private final String fileName;

	public AssetJSONConfigLoader(String fileName) {
		this.fileName = fileName;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		// fileName is an asset path, and the stream is closed even when parsing throws.
		InputStream in = context.getAssets().open(fileName);
		try {
			return parse(context, in);
		} finally {
			in.close();
		}
	}

	/**
	 * Parses a config JSON document; shared with {@link LiveJSONConfigLoader}.
	 */
	static AppConfig parse(Context context, InputStream in) throws Exception {
		JSONObject json = JSONUtils.read(in);
		AppConfig config = new AppConfig();
		// The opt getters never throw for an absent key and return defaults instead, such as appID
		// 0 and socializeEnabled false.
		config.appName = json.optString("appName");
		config.appID = json.optInt("appID");
		config.buildID = json.optString("buildID");
		config.version = json.optString("version");
		config.user = json.optString("user");
		config.cyvotiaHost = json.optString("cyvotiaHost");
		config.adType = json.optString("adType");
		config.adTag = json.optString("adTag");
		config.adUponDisplayType = json.optString("adUponDisplayType");
		config.allowUntrustedSslCertificates = json.optBoolean("allowUntrustedSslCertificates");
		config.urbanAirshipKey = json.optString("urbanAirshipKey");
		config.urbanAirshipSecret = json.optString("urbanAirshipSecret");
		config.socializeEnabled = json.optBoolean("socializeEnabled");
		config.socializeConsumerKey = json.optString("socializeConsumerKey");
		config.socializeConsumerSecret = json.optString("socializeConsumerSecret");
		config.facebookAppId = json.optString("facebookAppId");
		config.deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// getJSONObject and getString throw JSONException when the theme or one of its colours is
		// absent. Color.parseColor throws IllegalArgumentException for a colour string it cannot
		// read.
		JSONObject themeJson = json.getJSONObject("theme");
		Theme theme = new Theme();
		theme.setHeaderBGColor(Color.parseColor(themeJson.getString("headerBGColor")));
		theme.setSectionHeaderBGColor(Color.parseColor(themeJson.getString("sectionHeaderBGColor")));
		theme.setHeaderTitleColor(Color.parseColor(themeJson.getString("headerTitleColor")));
		theme.setDescriptionColor(Color.parseColor(themeJson.getString("descriptionColor")));
		// Kept as text as well: "#336699" is parsed into an int colour and also stored unchanged
		// for use in HTML style attributes.
		String titleColor = themeJson.getString("descriptionTitleColor");
		theme.setDescriptionTitleColor(Color.parseColor(titleColor));
		theme.setDescriptionTitleColorHTMLRGB(titleColor);
		theme.setHasHeader(themeJson.optBoolean("hasHeader"));
		config.theme = theme;

		String home = json.optString("homeSection");
		JSONArray list = json.getJSONArray("sections");
		// A LinkedHashMap keeps the config's order; a repeated url replaces the earlier section
		// but keeps its position.
		config.sections = new LinkedHashMap<String, Section>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject sectionJson = list.getJSONObject(i);
			Section section = new Section(sectionJson.getString("sectionName"), sectionJson.getString("url"),
					sectionJson.getString("sectionType"), sectionJson.optString("iconPath", null));
			config.sections.put(section.getUrl(), section);
			// The home section is matched by name. If several sections share that name the last
			// one wins, and if none matches homeSection stays null.
			if (section.getSectionName().equals(home)) {
				config.homeSection = section;
			}
		}
		return config;
	}
}
