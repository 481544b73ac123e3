/*
 * Room entity with one row per sectionKey, holding the section's content text and its update time.
 */
package app.section

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SectionInfo(
    @PrimaryKey val sectionKey: String,
    @ColumnInfo(name = "section_detail") val sectionContent: String,
    @ColumnInfo(name = "update_time") val updateTime: Long
)
