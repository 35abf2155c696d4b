/*
 * The same pool with one thread, so tasks run one at a time, first added first run.
 */
package ir.norvarel.music.app.ThreadPool;

/**
 * One background thread, so tasks (price requests) run in the order they are added.
 */
public class ConnectionThreadPoolSingle extends ConnectionThreadPool {

    private static final ConnectionThreadPoolSingle instance = new ConnectionThreadPoolSingle();

    private ConnectionThreadPoolSingle() {
        super(1);
    }

    /**
     * Hides the parent's getInstance; calling ConnectionThreadPool.getInstance still gives the
     * four-thread pool.
     */
    public static ConnectionThreadPoolSingle getInstance() {
        return instance;
    }
}
