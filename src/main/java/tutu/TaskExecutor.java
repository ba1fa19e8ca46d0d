package tutu;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class TaskExecutor {

    /**
     * The scheduler for blocking work (files, decoding).
     */
    public static Scheduler io() {
        return Schedulers.io();
    }
}
