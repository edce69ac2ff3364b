package com.cyvotia.app841674.cache.async;

import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

/**
 * Runs loads one at a time on a daemon thread, each through an AsyncTask it waits on before taking
 * the next.
 */
public final class CacheableLoadDataTaskQueue <T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {	
	
		private AsyncCacheableLoadTask<T, K, C> asyncTask;
		private Runner runner;
		private boolean running = false;
		private boolean dead = false;
		
		private ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>> queue = new ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>>();
		
		public final boolean enqueue(CacheableLoadDataTask<T, C, K> _item) {
			// This locks on the runner, so start() must have been called first. notifyAll wakes
			// the runner waiting at the end of its loop.
			synchronized (this.runner) {
				boolean added = this.queue.add(_item);
				
				this.runner.notifyAll();
				
				return added;
			}
		}
		
		
		public final void start() {
			// Stop any previous runner first so only one drains the queue.
			this.stop();
			
			this.runner = new Runner();
			this.runner.setDaemon(true);
			// Set here, not in run(), so a stop() before the thread runs is not undone.
			this.running = true;
			this.dead = false;
			this.runner.start();
		}
		
		public boolean isDead() {
			return this.dead;
		}
		
		/**
		 * Clears pending tasks and cancels the current one. The runner then leaves its loop and
		 * marks itself dead.
		 */
		public final void stop() {
			if (this.running) {
				synchronized (runner) {
					this.running = false;
					this.cancelAll();
					this.runner.notifyAll();
				}
			}				
		}
		
		public final void cancelLast() {
			if (this.asyncTask != null) {
				this.asyncTask.cancel(true);
			}
		}
		
		public final void cancelAll() {
			this.queue.clear();
			this.cancelLast();
		}
		
		private final class Runner extends Thread {
			
			public Runner() {
				super("CacheableLoadDataTaskQueue");
			}
			
			@Override
			public void run() {
				
				// A runner that start() has replaced leaves its loop, so only one drains the queue.
				while (CacheableLoadDataTaskQueue.this.running && CacheableLoadDataTaskQueue.this.runner == this) {
					
					while (CacheableLoadDataTaskQueue.this.runner == this && !CacheableLoadDataTaskQueue.this.queue.isEmpty()) {
						CacheableLoadDataTask<T, C, K> task = CacheableLoadDataTaskQueue.this.queue.poll();
						
						CacheableLoadDataTaskQueue.this.asyncTask = new AsyncCacheableLoadTask<T, K, C>();								
						CacheableLoadDataTaskQueue.this.asyncTask.execute(task);
						
						try {
							// Blocks until this load finishes, which keeps loads serial.
							// Cancellation or interruption just moves on to the next task.
							CacheableLoadDataTaskQueue.this.asyncTask.get();
						} catch (InterruptedException e) {							
							//do nothing.  just start on the next one
						} catch (CancellationException _e2) {
							//do nothing.  it was cancelled, go on to the next.
						} catch (ExecutionException e) {	
							ErrorHandler.handleException(e);
						} catch (Exception e) {	
							//unrecoverable error most likely
							ErrorHandler.handleException(e);
						}	
					
					}
					
					
					// Rechecked under the lock, because stop() clears running and enqueue() adds
					// while holding it, so neither is followed by a wait with no notify.
					if (CacheableLoadDataTaskQueue.this.running) {
						synchronized (this) {
							if (CacheableLoadDataTaskQueue.this.running && CacheableLoadDataTaskQueue.this.runner == this && CacheableLoadDataTaskQueue.this.queue.isEmpty()) {
								try {
									this.wait();
								} catch (InterruptedException e) {}
							}
						}
					}					
						
				}							
				
				// Tells AsyncTTLCache it must call start() again before loads will run.
				if (CacheableLoadDataTaskQueue.this.runner == this) {
					CacheableLoadDataTaskQueue.this.dead = true;
				}
			}
			
					
		}

}
