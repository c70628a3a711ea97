/*
 * Converts a raw response body into application state and reports success.
 */
package com.elvitor.mapformine2;

public interface IDataProcess {
	public boolean Process(String Data);
}
