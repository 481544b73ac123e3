package dbname

/**
 * Database files are named after the app's package.
 */
object DbNamePrefix {
    @JvmStatic
    fun of(packageName: String): String = packageName.replace('.', '_')
}
