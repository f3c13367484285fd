package dev.telsania.craftmatic.portable.operations;

import dev.telsania.craftmatic.portable.IOperation;
import dev.telsania.craftmatic.portable.IOperationMgr;
import dev.telsania.craftmatic.portable.IPluginServices;

import java.util.concurrent.BlockingQueue;

// Handles operations in an asynchronous context.
// Execute will wait until new ops appear.
public final class AsyncOperationMgr extends OperationMgr
        implements IOperationMgr
{
    public AsyncOperationMgr(IPluginServices services)
    {
        super(services);
    }

    /**
     * Blocks forever on the queue, so this must run on its own thread, never the main one.
     */
    @Override
    public void execute()
    {
        BlockingQueue<IOperation> queuedOps = getQueuedOps();

        while (true)
        {
            IOperation op = null;

            try
            {
                // If interrupted, the flag is set again and the loop ends.
                op = queuedOps.take();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }

            execute(op);
        }
    }
}
