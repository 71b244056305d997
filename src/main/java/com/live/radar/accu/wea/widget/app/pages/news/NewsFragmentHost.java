/*
 * Callbacks that tell a NewsFragment's host whether the news page loaded.
 */
package com.live.radar.accu.wea.widget.app.pages.news;

public interface NewsFragmentHost {
    void loadNewsFinish();

    void loadNewsError();
}
