/*
 * Lets an object report, through isDead(), that it has stopped working.
 */
package com.cyvotia.app841674.cache;

public interface ISuicidal {

	public boolean isDead();
	
}
