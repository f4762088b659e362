package events;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class EventScheduler {
    public static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
}
