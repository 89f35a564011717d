/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.customdata.type;

/** A rule from the server: which view's clicks carry extra data; this stand-in adds none. */
public class DataDescription {
}
