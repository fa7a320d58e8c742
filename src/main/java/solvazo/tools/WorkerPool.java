package solvazo.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.swing.SwingWorker;

/**
 * Runs SwingWorkers in parallel, one thread a processor core. Long loops poll isShuttingDown to
 * stop early.
 */
public final class WorkerPool {

    private static final WorkerPool instance = new WorkerPool();
    /**
     * The pool size is fixed at the core count read once when the class loads. Workers beyond that
     * wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    private WorkerPool() {
    }

    public static WorkerPool getInstance() {
        return instance;
    }

    /**
     * The worker runs on a pool thread. Its done() is still posted to the event thread.
     */
    public void submitTask(SwingWorker worker) {
        executor.submit(worker);
    }

    public boolean isShuttingDown() {
        return executor.isShutdown();
    }
}
