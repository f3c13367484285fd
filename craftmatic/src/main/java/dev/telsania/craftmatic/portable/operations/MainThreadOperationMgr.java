/*
 * Runs queued operations on the main thread in bounded batches, sizing each batch from the backlog
 * so every call works off a share of the queue without stalling the tick.
 */
package dev.telsania.craftmatic.portable.operations;

import dev.telsania.craftmatic.portable.IOperation;
import dev.telsania.craftmatic.portable.IOperationMgr;
import dev.telsania.craftmatic.portable.IPluginServices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

// Handles operations on the main thread. Assumes execute() can be called
// repeatedly, and at a fixed rate, perhaps on a scheduled-loop task.
public final class MainThreadOperationMgr extends OperationMgr
        implements IOperationMgr
{
    private final int minOpsPerTick;
    private final int maxTickDelay;

    public MainThreadOperationMgr(IPluginServices services,
            int minOpsPerTick, int maxTickDelay)
    {
        super(services);
        this.minOpsPerTick = minOpsPerTick;
        this.maxTickDelay = maxTickDelay;
    }

    @Override
    public void execute()
    {
        BlockingQueue<IOperation> queuedOps = getQueuedOps();
        if (queuedOps.isEmpty())
            return;

        // Takes a 1/maxTickDelay share of the backlog but no less than minOpsPerTick. For example,
        // 100 queued with maxTickDelay 20 gives 5, while 10 queued gives 0, which is raised to the
        // minimum. maxTickDelay must be nonzero because it divides the queue size.
        int opsToPerformThisTick = Math.max(
                queuedOps.size() / maxTickDelay, minOpsPerTick);

        List<IOperation> ops = new ArrayList<>();
        // Removes at most that many ops in queue order, or fewer if fewer are queued; ops added
        // meanwhile wait for the next call.
        queuedOps.drainTo(ops, opsToPerformThisTick);
        execute(ops);
    }
}
