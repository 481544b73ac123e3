package savedstate;

import androidx.savedstate.R;

public abstract class ViewTreeResources {
    public static int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
}
