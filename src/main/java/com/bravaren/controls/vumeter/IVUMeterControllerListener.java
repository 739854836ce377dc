package com.bravaren.controls.vumeter;

/**
 * Told each amplitude sample the VU meter controller reads.
 */
public interface IVUMeterControllerListener {
    void onSample(int value);
}
