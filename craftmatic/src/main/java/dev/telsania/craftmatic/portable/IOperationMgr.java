/*
 * Collects operations through add and runs them when execute is called.
 */
package dev.telsania.craftmatic.portable;

public interface IOperationMgr {

	void add(IOperation operation);

	void execute();
}
