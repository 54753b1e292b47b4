// Stand-in for the Weibo SDK's shared text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
