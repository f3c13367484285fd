// Stand-in for the Bukkit API (not the real one): the value types of plug-in data.
package org.bukkit.persistence;

/**
 * Unlike Bukkit's, these types lack toPrimitive and fromPrimitive; they only name classes.
 */
public interface PersistentDataType<T, Z> {
    PersistentDataType<Byte, Byte> BYTE = new PrimitivePersistentDataType<>(Byte.class);
    PersistentDataType<Integer, Integer> INTEGER = new PrimitivePersistentDataType<>(Integer.class);
    PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);
    Class<T> getPrimitiveType();
    Class<Z> getComplexType();

    final class PrimitivePersistentDataType<T> implements PersistentDataType<T, T> {
        private final Class<T> type;
        private PrimitivePersistentDataType(Class<T> type) { this.type = type; }
        public Class<T> getPrimitiveType() { return type; }
        public Class<T> getComplexType() { return type; }
    }
}
