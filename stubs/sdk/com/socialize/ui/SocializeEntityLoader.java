// Stand-in for Socialize's SocializeEntityLoader: opens a shared entity inside the app.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {
	boolean canLoad(Context context, Entity entity);

	void loadEntity(Activity context, Entity entity);
}
