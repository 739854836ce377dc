package com.bravaren.modules;

/**
 * Told the tag of the module that was tapped or started.
 */
public interface OnClickListener {
    void onClick(int tag);
}
