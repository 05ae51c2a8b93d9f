/*
 * Mutable data holder of a name, an integer value and optional extra text.
 */
package result

data class RadioModel(var name: String, var value: Int, var extraValue: String = "")
