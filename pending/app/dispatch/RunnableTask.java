package app.dispatch;

import core.DebugStrings;

public final class RunnableTask extends Task {
    public final Runnable block;

    /**
     * Wraps a Runnable so the scheduler can track its submission time and context.
     */
    public RunnableTask(Runnable block, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        try {
            this.block.run();
        } finally {
            this.taskContext.afterTask();
        }
    }


    @Override
    public String toString() {
        return "Task[" + DebugStrings.className(this.block) +
                '@' +
                DebugStrings.hexAddress(this.block) +
                ", " +
                this.submissionTime +
                ", " +
                this.taskContext +
                ']';
    }
}
