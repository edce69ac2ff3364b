// Stand-in for Socialize's ActionBarUtils: shows the given layout without a social action bar.
package com.socialize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {
	public static View showActionBar(Activity parent, int resId, Entity entity, ActionBarOptions options, Object listener) {
		return LayoutInflater.from(parent).inflate(resId, null);
	}
}
