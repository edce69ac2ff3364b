/*
 * Stores an int result code behind a plain getter and setter; it reads 0 until setResult is
 * called.
 */
package com.cyvotia.app841674.provider;

/**
 * The result code half of {@link IProviderResult}; subclasses hold the data.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
