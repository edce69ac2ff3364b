/*
 * Records app sessions and delivers them through a transport on a daemon background thread.
 * Creation restores the persisted SessionQueue, sets up a UrlSessionTransport and replaces any
 * existing Sender. When no NewDownload record exists yet, it saves and enqueues one. Each onStart
 * calls onSessionStart, which saves and enqueues an OPEN session at most once per ten seconds and
 * wakes the Sender. The Sender drains the queue, sends each session that should be sent and
 * deletes its local record after a successful send. It then waits on its own monitor until wake or
 * finish notifies it.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.session.ISessionTransport;
import com.cyvotia.app841674.session.NewDownload;
import com.cyvotia.app841674.session.Session;
import com.cyvotia.app841674.session.SessionQueue;
import com.cyvotia.app841674.session.SessionType;
import com.cyvotia.app841674.session.transport.UrlSessionTransport;

public class SessionSystem extends BaseSystem {

    private Sender sender = null;
    private SessionQueue queue;
    private ISessionTransport transport;
    /**
     * -1 makes the first onSessionStart always record a session, since any current time minus -1
     * exceeds ten seconds.
     */
    private long lastTime = -1;

    public final ISessionTransport getTransport() {
        return transport;
    }

    public final void setTransport(ISessionTransport transport) {
        this.transport = transport;
    }

    public final void clear(Context context) {
        if (queue != null) {
            queue.destroy(context);
        }
    }

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        queue = new SessionQueue();
        queue.restore(context);
        UrlSessionTransport trans = new UrlSessionTransport();
        trans.init(context);
        transport = trans;

        // An old sender from an earlier creation is told to stop before the new thread starts on
        // the same queue.
        if (sender != null) {
            sender.finish();
        }
        sender = new Sender(context);
        // Daemon, so this thread alone does not keep the JVM process alive.
        sender.setDaemon(true);
        sender.start();

        // create a new user record if we don't have one already
        NewDownload newUserSession = new NewDownload();
        if (!newUserSession.exists(context)) {
            newUserSession.save(context);
            queue.enqueue(newUserSession);
            // must wake it :)
            sender.wake();
        }
        return true;
    }

    @Override
    public void onStart(Context context) throws Exception {
        super.onStart(context);
        onSessionStart(context);
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        if (sender != null) {
            sender.finish();
            sender = null;
        }
    }

    public void onSessionStart(Context context) throws Exception {
        long time = System.currentTimeMillis();
        // Example: calls at 0 s and 6 s record one session, and a call at 12 s records another
        // because 12000 - 0 > 10000; the wake below runs either way so already queued items are
        // picked up.
        if (time - lastTime > (10 * 1000)) {
            lastTime = time;
            Session currentSession = new Session(SessionType.OPEN);
            currentSession.start();
            currentSession.save(context);
            queue.enqueue(currentSession);
        }
        // Have sender pick up items in queue
        sender.wake();
    }

    public int getSessionQueueSize() {
        return queue.size();
    }

    public final boolean isRunning() {
        return sender != null && sender.running;
    }

    /**
     * This basically just sends the queued sessions
     */
    private final class Sender extends Thread {

        private Context context;
        // Set here, not in run(), so a finish() before the thread runs is not undone.
        private boolean running = true;

        public Sender(Context context) {
            super("Session Sender");
            this.context = context;
        }

        public void run() {
            while (running) {
                // running is checked on every item, so finish stops the drain after the current
                // send returns.
                while (!queue.isEmpty() && running) {
                    Session session = queue.dequeue();
                    // The session is already removed from the in-memory queue here, so a failed or
                    // skipped send is not retried by this loop; its saved record is destroyed only
                    // after a successful send.
                    if (transport != null && session.shouldSend()) {
                        try {
                            LogSystem.getLogger().info("Recording session of type [" + session.getSessionType() + "] " + session.getStartTimeMS());
                            if (transport.send(context, session)) {
                                // don't forget to delete
                                if (session.destroy(context)) {
                                    LogSystem.getLogger().info("Destroyed local session record " + session.getStartTimeMS());
                                }
                            }
                        } catch (Exception en) {
                            // A failure on one session is logged as a warning and the loop goes on
                            // with the next session.
                            ErrorHandler.handleSimpleWarning("Failed to record session", en);
                        }
                    } else {
                        // Reached when transport is null or when the session reports it should not
                        // be sent.
                        LogSystem.getLogger().error("No transport for session recording");
                    }
                }
                synchronized (this) {
                    // running and the queue are checked again under the lock, so a finish() or a
                    // wake() that comes before the wait is not missed.
                    if (running && queue.isEmpty()) {
                        try {
                            // wake me up!
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }

        /**
         * Clearing running and notifying under the same lock as the wait lets a waiting run loop
         * wake and exit.
         */
        public synchronized void finish() {
            running = false;
            notifyAll();
        }

        public synchronized void wake() {
            notifyAll();
        }

    }
}
