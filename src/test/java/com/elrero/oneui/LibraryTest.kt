/*
 * Checks shared library pieces apart from any screen: TlsVersion name lookup, the Result state
 * helpers, MapEntrySet's routing of contains and remove, and that each generated view binding can
 * inflate its layout.
 */
package com.elrero.oneui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.collections.MapEntrySet
import com.elrero.memory.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import result.Result
import result.getOrNull
import result.isLoading
import result.isSuccess
import tls.TlsVersion

class LibraryTest : AppTest() {

    @Test
    fun tlsVersionsRoundTripByJavaName() {
        TlsVersion.values().forEach { assertEquals(it, TlsVersion.fromJavaName(it.javaName)) }
        // A name that no constant carries throws IllegalArgumentException rather than returning
        // null.
        assertThrows(IllegalArgumentException::class.java) { TlsVersion.fromJavaName("TLSv1.4") }
    }

    @Test
    fun resultHelpersTellStates() {
        val success: Result<String> = Result.Success("ad")
        val loading: Result<String> = Result.Loading
        val none: Result<String>? = null
        assertEquals("ad", success.getOrNull())
        assertNull(loading.getOrNull())
        assertTrue(success.isSuccess() && loading.isLoading())
        // The helpers accept a null Result and answer false for it.
        assertFalse(success.isLoading() || loading.isSuccess() || none.isLoading() || none.isSuccess())
    }

    @Test
    fun mapEntrySetRoutesMembershipAndRemovalToEntryHooks() {
        val map = mutableMapOf("a" to 1, "b" to 2)
        val entries = object : MapEntrySet<Map.Entry<String, Int>, String, Int>() {
            override val size get() = map.size
            override fun iterator() = map.entries.iterator()
            override fun add(element: Map.Entry<String, Int>) = throw UnsupportedOperationException()
            // Membership looks up the key and compares the value, so an entry with the right key
            // but a different value is not a member.
            override fun isEntryMember(entry: Map.Entry<String, Int>) = map[entry.key] == entry.value
            override fun removeEntry(entry: Map.Entry<*, *>) = map.remove(entry.key, entry.value)
        }
        val b = map.entries.first { it.key == "b" }
        assertTrue(entries.contains(b))
        // "a" maps to 1, so an entry pairing "a" with 2 fails isEntryMember.
        assertFalse(entries.contains(java.util.AbstractMap.SimpleEntry("a", 2)))
        // remove goes through removeEntry, which deletes the pair from the backing map and leaves
        // only "a".
        assertTrue(entries.remove(b))
        assertEquals(setOf("a"), map.keys)
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        // ActivityOneUiBinding holds a <fragment>, so the start test inflates it in its activity.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        val bindings = listOf("AppBar", "AppBarExpand", "DashboardFragment", "FragmentExceptions", "RowAppCache",
            "RowAppCleaning", "RowExceptionMiddleHeader", "RowExceptionTopHeader", "StopDialog",
            "SupportFragment", "WelcomeFragment").map { "app.ui.binding.${it}Binding" }
        // Each binding is loaded by name, and its static inflate(LayoutInflater, ViewGroup?,
        // Boolean) is called reflectively with no parent. Any failure throws and fails the test.
        bindings.forEach { name ->
            Class.forName(name)
                .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, null, false)
        }
    }
}
