package com.brileza.common.xmob.ui;

/**
 * The client's window manager, which shows the screens the gateway sends. Here it is only the
 * type InitStateHandler keeps a reference to; a later job grows it.
 */
public class WindowManager {
}
