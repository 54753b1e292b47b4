/*
 * Wraps each RequestTask in a TaskObject and hands it to handler.addTask. When that TaskObject's
 * listener is invoked, it creates a fresh NetworkAction and passes it the task read back from the
 * TaskObject. The protected constructor means instances come only from subclasses or this package,
 * and each instance owns its own HanderChannelMrg.
 */
package com.fz.louyouhui.assigner.request;

import com.fz.louyouhui.assigner.handle.HanderChannelMrg;
import com.fz.louyouhui.assigner.handle.TaskObject;
import com.fz.louyouhui.assigner.network.NetworkAction;
import com.fz.louyouhui.assigner.network.NetworkResultListener;

public class RequestManager {

    protected HanderChannelMrg handler = null;

    protected RequestManager() {
        handler = new HanderChannelMrg();

    }


    public void sendRequest(RequestTask requestTask) {
        TaskObject task = new TaskObject(requestTask, new TaskObject.HandlerListener() {
            @Override
            public void handle(TaskObject taskObj) {
                NetworkAction newtAction = new NetworkAction();
                RequestTask requestTask = (RequestTask) taskObj.getObj();
                newtAction.handle(requestTask);
            }
        });
        handler.addTask(task);
    }

    /**
     * Sets the command id, progress flag and result listener on the task before dispatching it the
     * same way as the one-argument overload.
     */
    public void sendRequest(RequestTask requestTask, int code, boolean showProgress, NetworkResultListener listener) {
        requestTask.setCmdId(code);
        requestTask.showProgress(showProgress);
        requestTask.registerResultListener(listener);

        TaskObject task = new TaskObject(requestTask, new TaskObject.HandlerListener() {
            @Override
            public void handle(TaskObject taskObj) {
                NetworkAction newtAction = new NetworkAction();
                RequestTask requestTask = (RequestTask) taskObj.getObj();
                newtAction.handle(requestTask);
            }
        });
        handler.addTask(task);
    }
}
