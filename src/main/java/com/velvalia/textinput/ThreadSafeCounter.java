/*
 * Int counter whose reads and updates all synchronize on the instance; the mutators always return
 * 0.
 */
package com.velvalia.textinput;

public class ThreadSafeCounter {
	/**
	 * Runs after the field initializer, so a new counter starts at 0.
	 */
	public ThreadSafeCounter() {
		value = 0;
	}
	
	public synchronized int setValue(int value) {
		this.value = value;
		return 0;
	}
	
	public synchronized int getValue() {
		
		return value;
	}
	
	public synchronized int addAmount(int amount) {
		
		value += amount;
		
		return 0;
	}
	
	public synchronized int subtractAmount(int amount) {
		
		value -= amount;
		return 0;
	}
	
	private int value = -1;
}
