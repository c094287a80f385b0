/*
 * Floating status bar that shows connection progress as text plus an optional animated image,
 * driven by an int state set through setState. In the connected state the text depends on
 * supportFm and fmValue. Only setState redraws, so setSupportFm must be called before setState(2)
 * for the change to take effect.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.CoreLayouts;
import com.baidu.duer.superapp.core.CoreResources;
import com.baidu.duer.superapp.core.CoreResourceIds;
import com.baidu.duer.superapp.core.ViewIds;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

public class ConnectionBarFloatView extends FrameLayout {

    /**
     * 0: failed, 1: connecting, 2: connected; other values leave the view unchanged.
     */
    private       int      state;
    /**
     * Stored in tenths, so 1017 is formatted as 101.7; -1 means no value yet.
     */
    private       int      fmValue   = -1;
    private       boolean  supportFm = false;
    private       TextView statusText;
    private       ImageView statusImage;

    public ConnectionBarFloatView( Context context ) {
        super( context );
        inflate( getContext(), CoreLayouts.common_connection_bar_float_layout, this );
        initViews();
    }

    private void initViews() {
        statusText = ( TextView ) findViewById( ViewIds.text );
        statusImage = ( ImageView ) findViewById( ViewIds.image );
    }

    private void updateView() {
        switch (state) {
            case 0:
                statusImage.setVisibility( GONE );
                statusText.setText( getResources().getString(  CoreResourceIds.core_connection_bar_fail ) );
                statusText.setTextSize( 15 );
                break;
            case 1:
                // Each entry into connecting builds a fresh animated drawable from the resource.
                ResourceStreamLoader streamLoader = new ResourceStreamLoader( getContext(), CoreResources.common_duloading );
                APNGDrawable drawable = new APNGDrawable( streamLoader );
                statusImage.setImageDrawable( drawable );
                statusImage.setVisibility( VISIBLE );
                statusText.setText( getResources().getString(  CoreResourceIds.core_connection_bar_connecting ) );
                statusText.setTextSize( 13 );
                break;
            case 2:
                statusImage.setVisibility( GONE );
                if (supportFm) {
                    // Only a positive value is shown as a number; zero or -1 shows the pending
                    // text.
                    if (fmValue > 0) {
                        statusText.setText( getResources().getString(  CoreResourceIds.core_connection_bar_fm_value, fmValue * 1.0f / 10 ) );
                    } else {
                        statusText.setText( getResources().getString(  CoreResourceIds.core_connection_bar_fm_pending )  );
                    }
                } else {
                    statusText.setText( getResources().getString(  CoreResourceIds.core_connection_bar_connected )  );
                }
                statusText.setTextSize( 15 );
                break;
        }
    }

    public void setFmValue( int value ) {
        fmValue = value;
        // This rewrites the text immediately, whatever the state or supportFm, and leaves the
        // image alone. Non-positive values are formatted too, so -1 gives -0.1.
        statusText.setText( getResources().getString(  CoreResourceIds.core_connection_bar_fm_value, fmValue * 1.0f / 10 ) );
    }

    public void setState( int state ) {
        this.state = state;
        updateView();
    }

    public void setSupportFm( boolean supportFm ) {
        this.supportFm = supportFm;
    }

}
