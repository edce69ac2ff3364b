/*
 * Keeps one lazily built registry of the app's subsystems, keyed by integer IDs, and passes each
 * lifecycle call on to them. getInstance registers every subsystem on first use, and the typed
 * getters look them up by ID. onCreate snapshots the registration order in reverse so that
 * onDestroy tears systems down in the opposite order. Each lifecycle call skips systems whose
 * isAutoInit is false, and an exception from one system is handled without stopping the rest.
 * onDestroy empties the registry, so the next getInstance call builds fresh instances.
 */
package com.cyvotia.app841674;

import android.content.Context;

import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.systems.AdSystem;
import com.cyvotia.app841674.systems.AnalyticsSystem;
import com.cyvotia.app841674.systems.AudioSystem;
import com.cyvotia.app841674.systems.CacheSystem;
import com.cyvotia.app841674.systems.ConfigSystem;
import com.cyvotia.app841674.systems.ConnectionSystem;
import com.cyvotia.app841674.systems.DeviceSystem;
import com.cyvotia.app841674.systems.FeedSystem;
import com.cyvotia.app841674.systems.HistorySystem;
import com.cyvotia.app841674.systems.IAppSystem;
import com.cyvotia.app841674.systems.LocationSystem;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.systems.MessageSystem;
import com.cyvotia.app841674.systems.ORMSystem;
import com.cyvotia.app841674.systems.SessionSystem;
import com.cyvotia.app841674.systems.StorageSystem;
import com.cyvotia.app841674.systems.ViewSystem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SystemManager implements IAppSystem {

	/**
	 * Created eagerly when the class loads; getInstance only decides whether it still needs its
	 * systems registered.
	 */
	private static SystemManager instance = new SystemManager();

	/**
	 * These IDs are the keys into systemMap and the ones the typed getters use; they do not set
	 * lifecycle order, which follows the order of registration in init.
	 */
	public static int LOG_SYSTEM = 10;
	public static int DEVICE_SYSTEM = 20;
	public static int CONFIG_SYSTEM = 30;
	public static int STORAGE_SYSTEM = 40;
	public static int CACHE_SYSTEM = 50;
	public static int MESSAGE_SYSTEM = 60;
	public static int HISTORY_SYSTEM = 70;
	public static int AD_SYSTEM = 80;
	public static int ANALYTICS_SYSTEM = 90;
	public static int VIEW_SYSTEM = 100;
	public static int SESSION_SYSTEM = 110;
	public static int CONNECTION_SYSTEM = 120;
	public static int ORM_SYSTEM = 130;
	public static int FEED_SYSTEM = 140;
	public static int LOCATION_SYSTEM = 150;
	public static int AUDIO_SYSTEM = 160;

	/**
	 * The TreeMap keeps IDs sorted, but nothing here iterates it; lookup by ID is its only use.
	 */
	private Map<Integer, IAppSystem> systemMap = new TreeMap<Integer, IAppSystem>();
	/**
	 * Holds the registration order that drives onCreate, onStart, onStop, onPause and onResume;
	 * the synchronized wrapper makes each add, remove and clear atomic.
	 */
	private List<IAppSystem> systemList = Collections
			.synchronizedList(new LinkedList<IAppSystem>());
	/**
	 * Filled only by onCreate, as a reversed copy of systemList, for onDestroy to walk.
	 */
	private List<IAppSystem> systemListReversed = Collections
			.synchronizedList(new LinkedList<IAppSystem>());
	
	/**
	 * Set at the end of init and cleared by onDestroy.
	 */
	private boolean initialized = false;

	private SystemManager() {
	}

	public static synchronized SystemManager getInstance() {
		// onDestroy clears initialized, so the next call registers new system instances. Background
		// threads call this too, so only one of them may run init at a time.
		if (!instance.initialized)
			instance.init();
		return instance;
	}
	
	@Override
	public boolean isAutoInit() {
		return true;
	}

	/**
	 * Registration order differs from ID order: ORM_SYSTEM (130) is added sixth, right after
	 * CACHE_SYSTEM (50), so it is created before MESSAGE_SYSTEM (60) and destroyed after it.
	 * Reordering these lines changes the order in which every lifecycle call reaches the systems.
	 */
	private void init() {
		instance.addSystem(LOG_SYSTEM, new LogSystem());
		instance.addSystem(DEVICE_SYSTEM, new DeviceSystem());
		instance.addSystem(CONFIG_SYSTEM, new ConfigSystem());
		instance.addSystem(STORAGE_SYSTEM, new StorageSystem());
		instance.addSystem(CACHE_SYSTEM, new CacheSystem());
		instance.addSystem(ORM_SYSTEM, new ORMSystem());
		instance.addSystem(MESSAGE_SYSTEM, new MessageSystem());
		instance.addSystem(HISTORY_SYSTEM, new HistorySystem());
		instance.addSystem(AD_SYSTEM, new AdSystem());
		instance.addSystem(ANALYTICS_SYSTEM, new AnalyticsSystem());
		instance.addSystem(VIEW_SYSTEM, new ViewSystem());
		instance.addSystem(SESSION_SYSTEM, new SessionSystem());
		instance.addSystem(CONNECTION_SYSTEM, new ConnectionSystem());
		instance.addSystem(FEED_SYSTEM, new FeedSystem());
		instance.addSystem(LOCATION_SYSTEM, new LocationSystem());
		instance.addSystem(AUDIO_SYSTEM, new AudioSystem());
		
		
		initialized = true;
	}

	public LogSystem getLogSystem() {
		return this.<LogSystem>getSystem(LOG_SYSTEM);
	}

	public DeviceSystem getDeviceSystem() {
		return this.<DeviceSystem>getSystem(DEVICE_SYSTEM);
	}

	public ConfigSystem getConfigSystem() {
		return this.<ConfigSystem>getSystem(CONFIG_SYSTEM);
	}

	public StorageSystem getStorageSystem() {
		return this.<StorageSystem>getSystem(STORAGE_SYSTEM);
	}

	public CacheSystem getCacheSystem() {
		return this.<CacheSystem>getSystem(CACHE_SYSTEM);
	}

	public MessageSystem getMessageSystem() {
		return this.<MessageSystem>getSystem(MESSAGE_SYSTEM);
	}

	public HistorySystem getHistorySystem() {
		return this.<HistorySystem>getSystem(HISTORY_SYSTEM);
	}

	public AdSystem getAdSystem() {
		return this.<AdSystem>getSystem(AD_SYSTEM);
	}

	public AnalyticsSystem getAnalyticsSystem() {
		return this.<AnalyticsSystem>getSystem(ANALYTICS_SYSTEM);
	}

	public ViewSystem getViewSystem() {
		return this.<ViewSystem>getSystem(VIEW_SYSTEM);
	}

	public SessionSystem getSessionSystem() {
		return this.<SessionSystem>getSystem(SESSION_SYSTEM);
	}

	public ConnectionSystem getConnectionSystem() {
		return this.<ConnectionSystem>getSystem(CONNECTION_SYSTEM);
	}

	public ORMSystem getORMSystem() {
		return this.<ORMSystem>getSystem(ORM_SYSTEM);
	}

	public FeedSystem getFeedSystem() {
		return this.<FeedSystem>getSystem(FEED_SYSTEM);
	}

	public LocationSystem getLocationSystem() {
		return this.<LocationSystem>getSystem(LOCATION_SYSTEM);
	}
	
	private void addSystem(int id, IAppSystem system) {
		systemMap.put(id, system);
		systemList.add(system);
	}

	/**
	 * The new system goes to the end of systemList, so it receives lifecycle calls last. If the ID
	 * had no system, get returns null and remove finds nothing, so only a warning is logged before
	 * the new system is added.
	 */
	public void replaceSystem(int id, IAppSystem system) {
		IAppSystem current = systemMap.get(id);
		systemMap.put(id, system);
		boolean removed = systemList.remove(current);
		if (!removed) LogSystem.getLogger().warn("Could not locate existing system with ID [" + id + "] during replace");
		systemList.add(system);
	}

	/**
	 * Unchecked cast, so a wrong expected type shows up as a ClassCastException where the caller
	 * uses the result; an unknown ID returns null.
	 */
	public <T extends IAppSystem> T getSystem(int id) {
		return (T) systemMap.get(id);
	}
	
	/**
	 * The reversed list is rebuilt from the current systemList before any system is created, so
	 * onDestroy mirrors what was registered at create time.
	 */
	public synchronized void onCreate(Context appContext) {
		
		//create the reverse list for easy destroy iteration
		this.systemListReversed.clear();
		this.systemListReversed.addAll(this.systemList);
		Collections.reverse(this.systemListReversed);
		
		for (IAppSystem system : this.systemList){
			try{
				if (system.isAutoInit()) {
					LogSystem.getLogger().info("Creating " + system.getClass().getSimpleName());
					system.onCreate(appContext);
				}			
			}
			catch (Exception e){
				//swallow exceptions so the remaining systems still get called
				ErrorHandler.handleException(e);
			}
		}
		LogSystem.getLogger().info("System Manager Created");
	}
	
	/**
	 * For systems created in the order A, B, C, teardown calls C, B, A.
	 */
	public synchronized void onDestroy(Context appContext) {
		for (IAppSystem system : this.systemListReversed){
			try{
				if (system.isAutoInit()) {
					LogSystem.getLogger().info("Destroying " + system.getClass().getSimpleName());
					system.onDestroy(appContext);
				}
			}
			catch (Exception e){
				//swallow exceptions so the remaining systems still get called
				ErrorHandler.handleException(e);
			}
		}
		
		// Clearing both collections drops every system instance; systemListReversed keeps its
		// entries until the next onCreate rebuilds it.
		this.systemMap.clear();
		this.systemList.clear();
			
		this.initialized = false;
		
		LogSystem.getLogger().info("System Manager Destroyed");
	}
	
	/**
	 * onStart, onStop, onPause and onResume all follow registration order, as onCreate does, not
	 * the reverse order used by onDestroy.
	 */
	public synchronized void onStart(Context appContext) {
		for (IAppSystem system : this.systemList){
			try{
				if (system.isAutoInit()) {
					system.onStart(appContext);
				}
			}
			catch (Exception e){
				//swallow exceptions so the remaining systems still get called
				ErrorHandler.handleException(e);
			}
		}
	}

	public synchronized void onStop(Context appContext) {
		for (IAppSystem system : this.systemList){
			try{
				if (system.isAutoInit()) {
					system.onStop(appContext);
				}
			}
			catch (Exception e){
				//swallow exceptions so the remaining systems still get called
				ErrorHandler.handleException(e);
			}
		}
	}

	public synchronized void onPause(Context appContext) {		
		for (IAppSystem system : this.systemList){
			try{
				if (system.isAutoInit()) {
					system.onPause(appContext);
				}
			}
			catch (Exception e){
				//swallow exceptions so the remaining systems still get called
				ErrorHandler.handleException(e);
			}
		}
	}

	public synchronized void onResume(Context appContext) {		
		for (IAppSystem system : this.systemList){
			try{
				if (system.isAutoInit()) {
					system.onResume(appContext);
				}
			}
			catch (Exception e){
				//swallow exceptions so the remaining systems still get called
				ErrorHandler.handleException(e);
			}
		}
	}


}
