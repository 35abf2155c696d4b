/*
 * Queues a LogCall request on the shared pool. Values.companyId is read when the task runs, so a
 * change made before then reports the newer company.
 */
package ir.norvarel.music.app.connection;

import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.Values;

/**
 * Tells the server, in the background, that the user called the current company.
 */
public class ConnectionLog {

	/** A failed report is only printed; the call goes ahead anyway. */
	public static void log() {
		ConnectionThreadPool.getInstance().AddTask(new Runnable() {
			@Override
			public void run() {
				try {
					new ConnectionPool().ConnectLogCall(Values.companyId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
