/*
 * A session with start and end times and a kind, persisted through InternalStoragePersistable as a
 * string map. serialize writes the fields into the shared data map, and deserialize reads them
 * back while keeping any other stored keys. start and stop set the time fields in memory only, so
 * save must follow to persist them.
 */
package com.cyvotia.app841674.session;

import android.content.Context;

import com.cyvotia.app841674.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

  /**
   * -1 means not set, for both times; serialize writes it out as "-1".
   */
  private long startTimeMS = -1;
  private long endTimeMS = -1;
  private boolean running = false;
  private SessionType sessionType = SessionType.OPEN;

  protected final Map<String, String> data = new HashMap<String, String>();

  protected Session(String id) {
    super(id);
  }

  public Session(String id, SessionType sessionType) {
    super(id, "session_");
    this.sessionType = sessionType;
  }

  public Session(SessionType sessionType) {
    // The id is the lower-cased kind plus the current millis, e.g. OPEN at 12345 gives
    // "open12345".
    this(sessionType.name().toLowerCase() + System.currentTimeMillis(), sessionType);

  }

  @Override
  public Map<String, String> serialize(Context context) {

    // The fields go into the same map that is returned, so extra keys such as "sent" are persisted
    // with them.
    data.put("startTimeMS", String.valueOf(startTimeMS));
    data.put("endTimeMS", String.valueOf(endTimeMS));
    data.put("sessionType", this.sessionType.name());

    return data;
  }

  @Override
  public void deserialize(Context context, Map<String, String> data) {

    // putAll keeps every stored key, so flags like "sent" survive a restore.
    this.data.putAll(data);
    this.startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS"));
    this.endTimeMS = data.get("endTimeMS") != null ? Long.parseLong(data.get("endTimeMS")) : -1;
    // A missing type keeps the constructor's kind; an unknown name falls back to OPEN.
    String type = data.get("sessionType");
    if (type != null) {

      try {
        this.sessionType = SessionType.valueOf(type);
      }
      catch (Exception e) {
        e.printStackTrace();
        this.sessionType = SessionType.OPEN;
      }
    }
  }

  public final long getStartTimeMS() {
    return startTimeMS;
  }

  public final long getEndTimeMS() {
    return endTimeMS;
  }

  /**
   * Restarting clears any earlier end time. The running flag is not serialized, so a restored
   * session reports not running.
   */
  public void start() {
    this.startTimeMS = System.currentTimeMillis();
    this.endTimeMS = -1;
    running = true;
  }

  public void stop() {
    this.endTimeMS = System.currentTimeMillis();
    running = false;
  }

  public boolean isRunning() {
    return running;
  }

  public boolean shouldSend() {
    return true;
  }

  public SessionType getSessionType() {
    return sessionType;
  }

}
