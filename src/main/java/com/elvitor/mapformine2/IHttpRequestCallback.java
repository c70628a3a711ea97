/*
 * Completion callbacks that HttpRequest invokes on the UI thread.
 */
package com.elvitor.mapformine2;

public interface IHttpRequestCallback {
	void OnSuccess();
	void OnError();
}
