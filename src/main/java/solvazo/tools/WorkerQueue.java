package solvazo.tools;

import java.util.concurrent.LinkedBlockingQueue;
import javax.swing.SwingWorker;

/**
 * A thread that runs the SwingWorkers added to pending one after another, each on this thread;
 * their done() still runs on the event thread.
 */
public final class WorkerQueue extends Thread {

    public final LinkedBlockingQueue<SwingWorker> pending = new LinkedBlockingQueue<>();
    /**
     * Volatile because cancelCurrent and hasTasks read it from other threads.
     */
    private volatile SwingWorker current;

    public WorkerQueue() {
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                current = pending.take();
            } catch (InterruptedException e) {
                // An interrupt never ends this loop. The thread lives as long as the JVM, and as a
                // daemon it does not keep the JVM running.
                continue;
            }
            current.run();
            current = null;
            // a cancelled worker leaves this thread interrupted
            Thread.interrupted();
        }
    }

    /** Cancels the running worker; the pending ones stay queued. */
    public void cancelCurrent() {
        // Read once into a local, because the run loop may set current to null between the check
        // and the cancel.
        SwingWorker worker = current;
        if (worker != null) {
            worker.cancel(true);
        }
    }

    /** Drops the pending workers and cancels the running one. */
    public void cancelAll() {
        pending.clear();
        cancelCurrent();
    }

    /** True while a worker runs or waits. */
    public boolean hasTasks() {
        return current != null || !pending.isEmpty();
    }
}
