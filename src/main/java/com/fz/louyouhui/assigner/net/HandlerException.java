package com.fz.louyouhui.assigner.net;

/** An error handed to a screen's onErrorAction. */
public class HandlerException extends Exception {
}
