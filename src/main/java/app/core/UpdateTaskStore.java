package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The app updates in progress. It is initialized when the update code starts; callers lock it
 * while they change it.
 */
public final class UpdateTaskStore {
    public boolean initialized = true;
    private final List<UpdateTask> tasks = new ArrayList<>();

    public synchronized List<UpdateTask> getTasks() {
        return new ArrayList<>(tasks);
    }

    public synchronized void add(UpdateTask task) {
        tasks.add(task);
    }

    public synchronized void remove(UpdateTask task) {
        tasks.remove(task);
    }
}
