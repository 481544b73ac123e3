/*
 * Lists the entries of a directory that match a glob, collecting them before the stream closes.
 */
package ads.base

import java.nio.file.Files
import java.nio.file.Path

abstract class PathGlobs : PathSource() {
    companion object {
        @JvmStatic
        fun listMatching(path: Path, glob: String = "*"): List<Path> {
            return Files.newDirectoryStream(path, glob).use { stream ->
                stream.toList()
            }
        }
    }
}
