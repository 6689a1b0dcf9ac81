// Stand-in for the maker's request library (com.ky.syntask): runs a TaskRequest on its own
// thread and reports back on the main thread.
package com.ky.syntask.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;

public class TaskUtil {
    /** The code onComplete receives for a request that succeeded. */
    private static final int SUCCESS = 1;

    public interface TaskCallback {
        /** code is SUCCESS, or the server's code, or KyException.NETWORK with e set. */
        void onComplete(int code, KyException e, Bundle data);
    }

    public static class TaskThread extends XThread {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final TaskRequest request;
        private final TaskCallback callback;

        public TaskThread(TaskRequest request, TaskCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            KyException error = null;
            try {
                request.execute();
            } catch (KyException e) {
                error = e;
            }
            final int code = error == null ? SUCCESS : error.getCode();
            final KyException exception = error;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled() && callback != null) {
                        callback.onComplete(code, exception, new Bundle());
                    }
                }
            });
        }
    }

    /** Creates the thread; the caller starts it. */
    public static TaskThread createTaskThread(TaskRequest request, TaskCallback callback) {
        return new TaskThread(request, callback);
    }

    /** Creates the thread and starts it. */
    public static TaskThread execute(TaskRequest request, TaskCallback callback) {
        TaskThread thread = createTaskThread(request, callback);
        thread.start();
        return thread;
    }
}
