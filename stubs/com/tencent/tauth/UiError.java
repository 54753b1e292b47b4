// Stand-in for the QQ SDK's error answer.
package com.tencent.tauth;

public class UiError {
    public final String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
