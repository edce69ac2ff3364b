/*
 * Holds pending sessions in memory and mirrors them to files in the app's files directory. save
 * writes each queued session, restore rebuilds sessions from the files that SessionFileFilter
 * matches and appends them, and destroy deletes those files. restore appends without clearing, so
 * a second call adds each file's session again. enqueue, dequeue and restore lock the queue
 * object; save and the read methods do not.
 */
package com.cyvotia.app841674.session;

import android.content.Context;

import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.systems.LogSystem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {

  /**
   * ConcurrentLinkedQueue lets save iterate while other threads enqueue or dequeue; its iterator
   * does not throw on concurrent change.
   */
  private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();

  /**
   * Returns the live queue, not a copy.
   */
  public final Queue<Session> getSessions() {
    return sessions;
  }

  public synchronized void enqueue(Session session) {
    sessions.add(session);
  }

  public synchronized Session dequeue() {
    return sessions.poll();
  }

  public final void save(Context context) {

    if (!sessions.isEmpty()) {

      for (Session s : sessions) {

        // A failure is passed to ErrorHandler and the loop goes on with the next session.
        try {
          s.save(context);
        }
        catch (Exception e) {
          ErrorHandler.handleException(e);
        }
      }
    }
  }

  public final synchronized void restore(Context context) {

    File[] files = context.getFilesDir().listFiles(new SessionFileFilter());

    if (files != null) {

      for (File file : files) {
        try {

          // The download record comes back as a NewDownload; any other file name is used as the
          // session id. restore then fills in the stored fields.
          Session s = file.getName().equals("session_download") ? new NewDownload() : new Session(file.getName());
          LogSystem.getLogger().info("Restoring session from file [" + file.getName() + "]");
          s.restore(context);
          // Only sessions whose restore did not throw are queued.
          sessions.add(s);
        }
        catch (Exception e) {
          ErrorHandler.handleException(e);
        }
      }
    }
  }

  /**
   * Deletes the files only; sessions already in memory stay queued, and a failed delete is
   * ignored.
   */
  public final void destroy(Context context) {

    File filesDir = context.getFilesDir();
    if (filesDir != null) {
      File[] files = filesDir.listFiles(new SessionFileFilter());
      if (files != null) {

        for (File file : files) {

          file.delete();
        }
      }
    }
  }

  public final boolean isEmpty() {
    return sessions.isEmpty();
  }

  public int size() {
    return sessions.size();
  }
}
