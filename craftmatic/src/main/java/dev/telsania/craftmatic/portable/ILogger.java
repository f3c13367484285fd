/*
 * A logging sink with one method per level. Each message arrives as a supplier, so its string need
 * only be built if an implementation calls the supplier, letting filtered levels skip the
 * formatting cost.
 */
package dev.telsania.craftmatic.portable;

import java.util.function.Supplier;
import java.util.logging.Level;

public interface ILogger {
    public void setLevel(Level level);
    public void config(Supplier<String> messageSupplier);
    public void debug(Supplier<String> messageSupplier);
    public void error(Supplier<String> messageSupplier);
    public void info(Supplier<String> messageSupplier);
    public void trace(Supplier<String> messageSupplier);
    public void tracex(Supplier<String> messageSupplier);
    public void warn(Supplier<String> messageSupplier);
}
