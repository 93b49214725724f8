// Stand-in for one qq.e native ad (test mode); exposure and clicks are logged under "NativeAD".
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

public class NativeADDataRef {
    private final String posId;
    private final int index;

    NativeADDataRef(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getDesc() {
        return "Test ad " + index + " of " + posId;
    }

    public String getIconUrl() {
        return "https://ads.example/" + posId + "/" + index + "/icon.png";
    }

    public String getImgUrl() {
        return "https://ads.example/" + posId + "/" + index + "/img.png";
    }

    /**
     * Only logs, where the SDK's version reports the impression to the ad network.
     */
    public void onExposured(View view) {
        Log.i("NativeAD", "exposured " + posId + "/" + index + " in " + view.getClass().getSimpleName());
    }

    public void onClicked(View view) {
        Log.i("NativeAD", "clicked " + posId + "/" + index + " in " + view.getClass().getSimpleName());
    }
}
