/*
 * Connects ShareGridDialog's shareRv field to the RecyclerView in the inflated layout, and clears
 * it on unbind. ButterKnife throws if the id is missing, and a second unbind throws.
 */
package com.live.radar.accu.wea.widget.app.pages.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;

public class ShareGridDialog_ViewBinding implements Unbinder {
    private ShareGridDialog target;

    public ShareGridDialog_ViewBinding(ShareGridDialog target, View source) {
        this.target = target;

        target.shareRv = Utils.findRequiredViewAsType(source, R.id.shareRv, "field 'shareRv'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        ShareGridDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareRv = null;
    }
}
