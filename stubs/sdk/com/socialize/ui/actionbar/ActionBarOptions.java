// Stand-in for Socialize's ActionBarOptions: the stand-in action bar adds no scroll view either way.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
	public void setAddScrollView(boolean addScrollView) {
	}
}
