/*
 * Wraps a Runnable as a scheduler Task that keeps its submission time and task context.
 */
package app.dispatch;

import kotlinx.coroutines.DebugStringsKt;

public final class RunnableTask extends Task {
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        // afterTask runs in finally, so the context is notified even when the block throws.
        try {
            this.block.run();
        } finally {
            this.taskContext.afterTask();
        }
    }


    @Override
    public String toString() {
        return "Task[" + DebugStringsKt.getClassSimpleName(this.block) +
                '@' +
                DebugStringsKt.getHexAddress(this.block) +
                ", " +
                this.submissionTime +
                ", " +
                this.taskContext +
                ']';
    }
}
