/*
 * NetworkAction calls checkNetworkState first, then the optional show, the upload percentages for
 * multipart, the close, and finally onError or onNetwork.
 */
package com.fz.louyouhui.assigner.network;

import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;

/** What NetworkAction reports to, from its worker thread. */
public interface NetworkResultListener {

    boolean checkNetworkState();

    void onShowProgress(RequestTask task);

    void onProgress(RequestTask task, int percent);

    void onCloseProgress(RequestTask task);

    void onError(int code, RequestTask task);

    void onNetwork(Response response, RequestTask task);
}
