/*
 * Download session that, when destroyed, stays saved on disk marked as sent, so shouldSend then
 * returns false.
 */
package com.cyvotia.app841674.session;

import android.content.Context;

public class NewDownload extends Session {

  public NewDownload() {
    super("download", SessionType.DOWNLOAD);
  }

  @Override
  public boolean destroy(Context context) throws Exception {

    data.put("sent", "true");
    save(context);
    return false;
  }

  @Override
  public boolean shouldSend() {
    return !data.containsKey("sent");
  }
}
