/*
 * A concrete plugin class with no members of its own; everything it does is inherited from
 * CraftmaticPlugin.
 */
package dev.telsania.craftmatic;

import dev.telsania.craftmatic.plugin.CraftmaticPlugin;

import java.lang.reflect.InvocationTargetException;

public final class Craftmatic extends CraftmaticPlugin {

    public Craftmatic() throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    }
}
