/*
 * A single shared registry of StopwatchAction objects keyed by timer id, kept in a live table and
 * a removed table. add puts an id in the live table and takes it out of the removed one, and
 * remove does the reverse. addTrash only writes to the removed table, so an id can then be in both
 * tables. Hashtable methods are synchronized, and the getters return value views that show later
 * changes.
 */
package com.ralverex.sleeptimer;

import java.util.Collection;
import java.util.Hashtable;

// Keeps track of active and removed stopwatch actions
public class StopwatchManager {

	private static final StopwatchManager INSTANCE = new StopwatchManager();

	Hashtable<Integer, StopwatchAction> stopwatchList = new Hashtable<Integer, StopwatchAction>();
	Hashtable<Integer, StopwatchAction> removedStopwatchList = new Hashtable<Integer, StopwatchAction>();

	// Private constructor prevents instantiation
	private StopwatchManager() {
	}

	public static final StopwatchManager getInstance() {
		return INSTANCE;
	}

	public Collection<StopwatchAction> getAll() {
		return stopwatchList.values();
	}
	
	public Collection<StopwatchAction> getAllRemoved() {
		return removedStopwatchList.values();
	}

	public StopwatchAction get(Integer alarmId) {
		return stopwatchList.get(alarmId);
	}

	public void add(Integer alarmId, StopwatchAction stopwatchAction) {
		stopwatchList.put(alarmId, stopwatchAction);
		removedStopwatchList.remove(alarmId);
	}
	
	public void addTrash(Integer alarmId, StopwatchAction stopwatchAction){
		removedStopwatchList.put(alarmId, stopwatchAction);
	}
	
	public void remove(Integer alarmId, StopwatchAction stopwatchAction) {
		stopwatchList.remove(alarmId);
		removedStopwatchList.put(alarmId, stopwatchAction);
	}

}
