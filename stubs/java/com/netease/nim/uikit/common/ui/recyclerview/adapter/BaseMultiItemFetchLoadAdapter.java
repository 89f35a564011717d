/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

/** The chat list's adapter as its view holders see it. */
public class BaseMultiItemFetchLoadAdapter {
}
