// Stand-in for Unity SCAR (the Unity Ads side of the SCAR adapter; not served here): the group a
// signal or ad result is handed back to. leave() is called once after each result, to tell the
// group that this one has come back.
package com.unity3d.scar.adapter.common;

public interface DispatchGroup {
    void leave();
}
