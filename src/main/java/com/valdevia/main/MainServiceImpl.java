/*
 * Supplies fixed answers to MainServiceApi: client type "driver", route line width 36, and true
 * for background location, dark mode and isEnableAdvanceInitSCTX.
 */
package com.valdevia.main;

import androidx.annotation.Keep;

import unnamed.MainServiceApi;

@Keep
public class MainServiceImpl implements MainServiceApi  {

    @Override
    public String getClientType() {
        return "driver";
    }

    @Override
    public int getRouteLineWidth() {
        return 36;
    }

    @Override
    public boolean isLocateInBackground() {
        return true;
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Override
    public boolean isEnableAdvanceInitSCTX() {
        return true;
    }
}
