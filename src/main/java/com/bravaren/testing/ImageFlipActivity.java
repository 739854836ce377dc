/*
 * Test screen for ImageFlipper: it hides the action bar when one exists, hands the flipper a list
 * of image holders and flips image 0 each time the flip button is pressed.
 */
package com.bravaren.testing;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.bravaren.R;
import com.bravaren.controls.image.ImageFlipper;
import com.bravaren.controls.image.ImageHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageFlipActivity extends CyaneaActivity {

    ImageFlipper flipper;
    List<ImageHolder> imageHolders;
    Button flipBtn;
    ImageFlipper autoFlipper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Optional.fromNullable(getActionBar()).transform(new Function<ActionBar, Object>(){

            @Override
            public Object apply(ActionBar actionbar) {
                actionbar.hide();
                return 0;
            }});
        setContentView(R.layout.imageflipperactivity);

        // The braces create an anonymous ArrayList subclass. The list starts empty and nothing in
        // this class adds to it, so the flipper is given no holders.
        imageHolders = new ArrayList<ImageHolder>(){
        };
        flipper = findViewById(R.id.flipper);
        // The holders are set before the click listener is attached, so the list is in place
        // before the first flip.
        flipper.setImageHolders(imageHolders);

        flipBtn = findViewById(R.id.flip_btn);
        flipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is passed on every press; what that index selects is decided inside
                // ImageFlipper.
                flipper.flipImage(0);
            }
        });
    }

}
