/*
 * Plain holder pairing a url string with start and end integers.
 */
package com.fz.louyouhui.utils;

class LinkSpec {
	String url;
	int start;
	int end;
}
