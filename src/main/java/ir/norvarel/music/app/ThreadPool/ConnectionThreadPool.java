/*
 * Wraps one fixed-size ExecutorService. Tasks added with AddTask queue without bound and run on up
 * to four threads, in no set order.
 */
package ir.norvarel.music.app.ThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs server requests in the background on a small pool of daemon threads.
 */
public class ConnectionThreadPool {

    /**
     * Built eagerly when the class loads; the package-private constructor lets
     * ConnectionThreadPoolSingle choose its own size.
     */
    private static final ConnectionThreadPool instance = new ConnectionThreadPool(4);

    private final ExecutorService executor;

    ConnectionThreadPool(int threads) {
        executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                // Daemon threads do not keep the process alive when only they remain.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ConnectionThreadPool getInstance() {
        return instance;
    }

    public void AddTask(Runnable task) {
        executor.execute(task);
    }
}
