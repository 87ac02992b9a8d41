package com.mitenia.model;

/**
 * Listener type held by ChatConnector.setListener; it declares no callbacks.
 */
public interface ExtraInfo {
}
