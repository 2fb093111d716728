/*
 * Reports a click-tracking event for a festival splash item. It picks the event name from the
 * action code it receives and tags the event with the item's id, which it reads through the click
 * listener that created it.
 */
package com.dalneno.clean.ui.view;

import com.dalneno.clean.helper.ActionCallback;
import com.dalneno.clean.utils.TrackerUtils;

class AdClickStatReporter implements ActionCallback {
    final FestivalAdClickListener parent;

    AdClickStatReporter(FestivalAdClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction(int action) {
        // Any code other than 1 or 2 is reported under the same event name as 3.
        switch(action) {
            case 1:
                TrackerUtils.trackEvent("loading-普通-跳GP", "点击", this.parent.item.id);
                break;
            case 2:
                TrackerUtils.trackEvent("loading-普通-跳第三方网页", "点击", this.parent.item.id);
                break;
            case 3:
                TrackerUtils.trackEvent("loading-普通-跳内嵌网页", "点击", this.parent.item.id);
                break;
            default:
                TrackerUtils.trackEvent("loading-普通-跳内嵌网页", "点击", this.parent.item.id);
        }

    }
}
