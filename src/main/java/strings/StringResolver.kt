package strings

/** Stands where the app hides its strings from a reader: hands each string back unchanged. */
object StringResolver {
    fun resolve(s: String): String = s
}
