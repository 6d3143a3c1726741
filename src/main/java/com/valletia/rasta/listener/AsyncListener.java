/*
 * Only onDone carries data: the response as raw text.
 */
package com.valletia.rasta.listener;

/**
 * Receives the result of a server call; requestId tells the calls of one screen apart.
 */
public interface AsyncListener {

	void onStarted();

	void onDone(String response, int requestId);
}
