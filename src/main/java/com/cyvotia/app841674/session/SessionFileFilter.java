/*
 * Matches by name prefix only, so any file or directory whose name starts with session_ passes,
 * whatever follows it.
 */
package com.cyvotia.app841674.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files sessions are saved in, named "session_" + id.
 */
public class SessionFileFilter implements FileFilter {

  public boolean accept(File file) {
    return file.getName().startsWith("session_");
  }
}
