/*
 * Lists the sound effects as QSoundPool.SoundRes values, each exposing a numeric id and a raw
 * audio resource through the two overridden getters.
 */
package com.pelronix.enums;

import com.dornevan.audio.QSoundPool;
import com.pelronix.R;

public enum CPSoundEffectEnum implements QSoundPool.SoundRes {
    AlarmWarning(1, R.raw.alarm_warning),
    Alarm(2, R.raw.alarm);

    private int mAssetRawRes;
    private int mId;

    private CPSoundEffectEnum(int id, int assetRawRes) {
        mId = id;
        mAssetRawRes = assetRawRes;
    }

    @Override
    public int getAssetRawRes() {
        return mAssetRawRes;
    }

    @Override
    public int getId() {
        return mId;
    }
}
