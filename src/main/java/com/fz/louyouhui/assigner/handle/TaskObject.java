package com.fz.louyouhui.assigner.handle;

/** A queued piece of work: the object and who handles it. */
public class TaskObject {

    public interface HandlerListener {
        void handle(TaskObject taskObj);
    }

    private final Object obj;
    private final HandlerListener listener;

    public TaskObject(Object obj, HandlerListener listener) {
        this.obj = obj;
        this.listener = listener;
    }

    public Object getObj() {
        return obj;
    }

    void handle() {
        listener.handle(this);
    }
}
