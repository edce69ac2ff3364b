// Stand-in for Urban Airship's PushPreferences: no push service assigns an id, so there is none.
package com.urbanairship.push;

public class PushPreferences {
	public String getPushId() {
		return null;
	}
}
