/*
 * Serializable record of a module's id, type string and data; its ModuleData class declares no
 * members.
 */
package com.baidu.android.skeleton.card.base;

import java.io.Serializable;

public class ModuleItemInfo implements Serializable {
    public static class ModuleData {
    }

    public String mId;
    public String mType;
    public ModuleData mData;
}
