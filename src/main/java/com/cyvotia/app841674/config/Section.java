/*
 * Immutable value for one configured section, built by AssetJSONConfigLoader.parse from an entry
 * of the sections list; AppConfig keys its section map by the url.
 */
package com.cyvotia.app841674.config;

/**
 * One entry of the config's sections list.
 */
public class Section {

	private final String sectionName;
	private final String url;
	private final String sectionType;
	private final String iconPath;

	public Section(String sectionName, String url, String sectionType, String iconPath) {
		this.sectionName = sectionName;
		this.url = url;
		this.sectionType = sectionType;
		this.iconPath = iconPath;
	}

	public final String getSectionName() {
		return sectionName;
	}

	public final String getUrl() {
		return url;
	}

	public final String getSectionType() {
		return sectionType;
	}

	/**
	 * Null when the config names no icon.
	 */
	public final String getIconPath() {
		return iconPath;
	}
}
