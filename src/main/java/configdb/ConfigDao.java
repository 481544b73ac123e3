package configdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.section.SectionInfo;

/**
 * The config sections kept in Room, one row a section.
 */
@Dao
public interface ConfigDao {
    /**
     * REPLACE is keyed on sectionKey, so inserting a known section overwrites its row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SectionInfo section);

    @Query("SELECT * FROM SectionInfo")
    List<SectionInfo> getAll();
}
