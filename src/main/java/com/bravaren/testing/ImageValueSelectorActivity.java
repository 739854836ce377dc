/*
 * Test screen for ImageValueSelector descriptors. After populating the ServiceFactory instance, it
 * builds four descriptors over the State enum and gathers them in a list. Each descriptor pairs a
 * drawable and a State with a set of states, one further state and a boolean.
 */
package com.bravaren.testing;

import android.app.Activity;
import android.os.Bundle;

import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.servicefactory.ServiceFactoryPopulator;
import com.bravaren.R;
import com.bravaren.controls.selector.ImageValueSelector;
import com.bravaren.controls.selector.ImageValueSelectorDescriptor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ImageValueSelectorActivity extends Activity {
    ImageValueSelector selector1;
    ImageValueSelector selector2;
    ImageValueSelector selector3;
    ImageValueSelector selector4;
    ImageValueSelector selector5;
    ImageValueSelector selector6;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagevalueselectoractivity);
        // Populating runs on every onCreate, so recreating the activity populates the factory
        // again.
        ServiceFactoryPopulator.populate( ServiceFactory.getInstance() );
        // Each set names the other states and the single state is one of them: PLAY lists PAUSE
        // and STOP and points at PAUSE, while STOP lists only PLAY.
        ImageValueSelectorDescriptor play = new ImageValueSelectorDescriptor<State>(getResources().getDrawable(R.drawable.forward), State.PLAY, EnumSet.of( State.PAUSE, State.STOP ), State.PAUSE, true );
        ImageValueSelectorDescriptor pause = new ImageValueSelectorDescriptor<State>(getResources().getDrawable(R.drawable.pause), State.PAUSE, EnumSet.of( State.PLAY, State.STOP ), State.PLAY, true );
        ImageValueSelectorDescriptor stop = new ImageValueSelectorDescriptor<State>(getResources().getDrawable(R.drawable.stop), State.STOP, EnumSet.of( State.PLAY ), State.PLAY, true );
        // UNSELECTABLE passes null for both the set and the state, and false as the last argument,
        // where the other three pass true.
        ImageValueSelectorDescriptor unselectable = new ImageValueSelectorDescriptor<State>(getResources().getDrawable(R.drawable.skull), State.UNSELECTABLE, null, null, false );

        // Double-brace initialization: an anonymous ArrayList subclass whose initializer adds
        // play, pause, stop and unselectable in that order. The captured locals are effectively
        // final, which the inner class requires.
        List<ImageValueSelectorDescriptor> selectors = new ArrayList<ImageValueSelectorDescriptor>(){{
            add(play);
            add(pause);
            add(stop);
            add(unselectable);
        }};
    }

    /**
     * Values the descriptors stand for; UNSELECTABLE is used only by the skull descriptor.
     */
    enum State {
        PLAY, PAUSE, STOP, UNSELECTABLE;
    }
}
