package com.bravaren.modules;

import android.content.Context;
import android.view.View;

/**
 * A tile of a home grid: builds its view for a cell size, runs its action and reports taps to a
 * listener.
 */
public interface IQuatenusModule {
    View getView(Context context, int itemWidth, int height);

    void start();

    void setListener(OnClickListener listener);
}
