/*
 * Stores a SavedStateRegistryOwner in a View's tag under a resource key so the view tree can find
 * it; passing null replaces any owner stored before.
 */
package savedstate

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner

object SavedStateViewTreeUtils {
   /**
    * 将owner保存到View的tag中
    */
   @JvmStatic
   fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateRegistryOwner?) {
        setTag(ViewTreeResources.view_tree_saved_state_registry_owner, owner)
    }
}
