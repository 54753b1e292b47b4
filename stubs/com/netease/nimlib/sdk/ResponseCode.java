// Stand-in for the NetEase IM SDK's answer codes.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_ETIMEOUT = 408;
    int RES_EPARAM = 414;
}
