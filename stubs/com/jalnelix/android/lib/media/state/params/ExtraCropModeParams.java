// Stand-in for the host app's in-house crop options (not available here): the picker tab and the crop settings, sent as JSON.
package com.jalnelix.android.lib.media.state.params;

public class ExtraCropModeParams {
    private int singleTabIndex;
    private boolean circleCrop;
    private boolean hasCrop;

    public int getSingleTabIndex() {
        return singleTabIndex;
    }

    public void setSingleTabIndex(int singleTabIndex) {
        this.singleTabIndex = singleTabIndex;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public boolean isHasCrop() {
        return hasCrop;
    }

    public void setHasCrop(boolean hasCrop) {
        this.hasCrop = hasCrop;
    }
}
