/*
 * Routes the entry set's membership checks and removals through two abstract entry-level hooks
 * that subclasses implement.
 */
package app.collections


abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    abstract fun isEntryMember(entry: Map.Entry<K, V>): Boolean

    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

    fun containsEntry(element: E): Boolean {
        return this.isEntryMember(element)
    }

    /**
     * Final, so subclasses change membership only through isEntryMember, and removal only through
     * removeEntry.
     */
    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }
}
