/*
 * Base for the operation managers. It holds one queue that add fills and that subclasses drain
 * through getQueuedOps. It runs each drained op in turn, passes this manager to the op, and
 * reports any runtime failure through the plugin services.
 */
package dev.telsania.craftmatic.portable.operations;

import dev.telsania.craftmatic.portable.IOperation;
import dev.telsania.craftmatic.portable.IOperationMgr;
import dev.telsania.craftmatic.portable.IPluginServices;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class OperationMgr implements IOperationMgr
{
    /**
     * Unbounded and thread-safe, so add never blocks and can be called from any thread while a
     * subclass drains the queue.
     */
    private final BlockingQueue<IOperation> queuedOps
            = new LinkedBlockingDeque<>();

    private final IPluginServices services;

    protected OperationMgr(IPluginServices services)
    {
        this.services = services;
    }

    @Override
    public void add(IOperation op)
    {
        queuedOps.add(op);
    }

    @Override
    public abstract void execute();

    protected BlockingQueue<IOperation> getQueuedOps()
    {
        return queuedOps;
    }

    protected void execute(List<IOperation> ops)
    {
        for (IOperation op : ops)
            execute(op);
    }

    /**
     * A runtime exception is caught and logged with its stack trace, so the remaining ops in a
     * batch still run.
     */
    protected void execute(IOperation op)
    {
        try
        {
            op.execute(this);
        }
        catch (RuntimeException ex)
        {
            // The stack trace is written into a string so that it goes out through the services'
            // error logger and not to standard error.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            services.error(() -> String.format("OperationMgr()" +
                    " backtrace: %s", sw));
        }
    }
}
