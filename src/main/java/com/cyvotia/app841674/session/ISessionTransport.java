/*
 * Contract for delivering one Session to a server, given an Android Context.
 */
package com.cyvotia.app841674.session;

import android.content.Context;

public interface ISessionTransport {

  public boolean send(Context context, final Session session) throws Exception;
}
