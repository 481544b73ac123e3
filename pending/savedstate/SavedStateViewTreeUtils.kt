package savedstate

import android.view.View

object SavedStateViewTreeUtils {
   /**
    * 将owner保存到View的tag中
    */
   @JvmStatic
   fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateOwner?) {
        // Passing null clears the owner stored on this view.
        setTag(SavedStateIds.view_tree_saved_state_registry_owner, owner)
    }
}
