package com.fz.louyouhui.assigner.handle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs queued tasks off the UI thread, a few at a time. */
public class HanderChannelMrg {

    private final ExecutorService workers = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "network");
        t.setDaemon(true);
        return t;
    });

    public void addTask(final TaskObject task) {
        workers.execute(task::handle);
    }
}
