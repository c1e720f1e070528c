/*
 * Initializes Matrix with this Application at process start, right after the base onCreate.
 */
package com.obdano.hsp.toast360;

import android.app.Application;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class HSP360Application extends Application {

	@Override
    public void onCreate() {

        super.onCreate();

        Matrix.initInApplication(this);
        
    }
	
}
