/*
 * Lets the user tint six image swatches with colors picked from a dialog. onCreate looks up each
 * swatch by its id in imagesid and registers the activity as its click listener. onClick maps the
 * clicked id to the matching slot and hands that view to colorpicker, which opens an
 * AmbilWarnaDialog and applies the confirmed color as the view's background.
 */
package org.norteto.bandtheme.colorpicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.norteto.bandtiles.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ThemeSetter extends Activity implements View.OnClickListener
{

    ImageView colorThemeBand[];
    /**
     * View ids in the same order as colorThemeBand, so imagesid[i] is the view stored at
     * colorThemeBand[i]. The loop bound of 6 in onCreate assumes exactly six entries.
     */
    Integer imagesid[] ={R.id.color1, R.id.color3,R.id.color4, R.id.color5, R.id.color6,R.id.color7};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_setter);
        colorThemeBand =new ImageView[6];
        for(int i=0; i<6; i++){

            colorThemeBand[i] = (ImageView) findViewById(imagesid[i]);
            colorThemeBand[i].setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v)
    {
        // Each case index must match the id's position in imagesid. For example, R.id.color4 is
        // the third entry, so it maps to slot 2.
        switch (v.getId()){
            case R.id.color1:
                colorpicker(colorThemeBand[0]);
                break;
            case R.id.color3:
                colorpicker(colorThemeBand[1]);
                break;
            case R.id.color4:
                colorpicker(colorThemeBand[2]);
                break;
            case R.id.color5:
                colorpicker(colorThemeBand[3]);
                break;
            case R.id.color6:
                colorpicker(colorThemeBand[4]);
                break;
            case R.id.color7:
                colorpicker(colorThemeBand[5]);
                break;
        }

    }

    public void colorpicker(final ImageView changeColor){



        // The dialog opens with blue preselected. The chosen color is applied only on OK, and
        // cancelling leaves the swatch unchanged.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                changeColor.setBackgroundColor(color);
            }
        });
        dialog.show();
    }
}
