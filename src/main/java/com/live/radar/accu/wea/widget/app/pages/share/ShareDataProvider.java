/*
 * Builds the list of installed apps that can receive a plain-text share, ordered for display in
 * the share grid. getList asks the PackageManager for every activity that handles ACTION_SEND with
 * text/plain. sortList then moves entries whose package name exactly equals one in platforms to
 * the front. The sorted result is both returned and kept in the list field.
 */
package com.live.radar.accu.wea.widget.app.pages.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareDataProvider {
    /**
     * Names are matched by whole-string equality against activityInfo.packageName, not by prefix.
     */
    private static String[] platforms = {
            "jp.naver.line.android",
            "com.tencent.mobileqq",
            "com.twitter.android",
            "facebook",
            "com.keek",
            "com.tumblr",
            "com.google.android.apps.plus",
            "com.path",
            "com.dropbox.android",
            "com.google.android.gm",
            "com.whatsapp",
            "com.bbm",
            "com.snapchat.android",
            "com.tencent.mm",
            "com.evernote",
            "com.microsoft.skydrive",
            "com.sina.weibo",
            "com.joelapenna.foursquared",
            "com.instagram.android"
    };
    private List<ResolveInfo> list;
    private Context context;

    public ShareDataProvider(Context context) {
        this.context = context;
    }

    // Moves the known platforms to the front, keeping the rest after them.
    private List<ResolveInfo> sortList(List<ResolveInfo> list) {
        List<ResolveInfo> lstInfo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isKnownPlatform(list.get(i).activityInfo.packageName)) {
                lstInfo.add(list.get(i));
                // After a removal the next element moves into slot i, so i is decremented to test
                // it. For example, with [A known, B known, C], both A and B move over and the
                // result is [A, B, C]. Each group keeps its original order.
                list.remove(i);
                i--;
            }
        }
        lstInfo.addAll(list);
        return lstInfo;
    }

    public List<ResolveInfo> getList() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager manager = context.getPackageManager();
        list = manager.queryIntentActivities(shareIntent, PackageManager.MATCH_ALL);
        return list = sortList(list);
    }

    boolean isKnownPlatform(String packageName) {
        for (String platform : platforms) {
            if (platform.equals(packageName))
                return true;
        }
        return false;
    }
}
