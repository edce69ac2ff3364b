package com.cyvotia.app841674.orm;

/**
 * Small data object to expose results of the results of a single merge call.
 */
public final class MergeResult
{
	/**
	 * processed counts sorted items; the others hold counts returned by the store calls.
	 */
	public int	processed = 0;
	public int 	created = 0;
	public int	updated = 0;
	public int 	deleted = 0;
}
