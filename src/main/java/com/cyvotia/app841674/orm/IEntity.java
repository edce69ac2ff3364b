/*
 * Defines entities exposing a typed identifier and an integer status.
 */
package com.cyvotia.app841674.orm;

public interface IEntity<I>
{
	public final static int STATUS_NEW			= 0;
	public final static int STATUS_DELETED		= 1;
	
	public I getIdentifier();
	public int getStatus();
}
