package com.cyvotia.app841674.session;

/**
 * The two kinds of session; the transport picks its URL by kind.
 */
public enum SessionType {
  DOWNLOAD, OPEN;
}
