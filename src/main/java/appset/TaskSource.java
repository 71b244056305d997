package appset;

import tasks.Task;

public interface TaskSource {
    Task<AppSetIdResult> getTask();
}
