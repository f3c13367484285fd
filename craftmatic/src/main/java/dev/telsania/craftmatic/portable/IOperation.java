/*
 * A deferred unit of work; it receives the manager so that it can queue follow-up operations.
 */
package dev.telsania.craftmatic.portable;

public interface IOperation {
    void execute(IOperationMgr iMgr);
}
