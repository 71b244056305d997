/*
 * Chooses which news URL to show from the news_sources array and remembers the last one shown. The
 * saved value is stored per device language under a key such as "en_source". So each language
 * rotates through the list on its own.
 */
package com.live.radar.accu.wea.widget.app.pages.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.live.radar.accu.wea.widget.app.R;

import java.util.Locale;

public class NewsSourceHelper {

    private String[] newsSources;
    private SharedPreferences sourceSp;
    private final String key;

    public NewsSourceHelper(Context context) {
        sourceSp = context.getSharedPreferences("NewsSourceSp", Context.MODE_PRIVATE);
        key = Locale.getDefault().getLanguage().toLowerCase(Locale.ENGLISH) + "_source";
        newsSources = context.getResources().getStringArray(R.array.news_sources);
    }

    // Rotates to the source after the one saved last time for this language.
    public String chooseNewsSource() {
        String newsSource = sourceSp.getString(key, null);
        // Worked example with three sources: a saved value at index 1 gives index 2, and one at
        // index 2 wraps around to 0. A saved value that is not in the array leaves index at -1, so
        // it also returns entry 0.
        if(!TextUtils.isEmpty(newsSource)) {
            int index = -1;
            for(int i = 0; i< newsSources.length; i++) {
                if(newsSources[i].equals(newsSource)) {
                    index = i;
                    break;
                }
            }
            if(index==newsSources.length-1)
                return newsSources[0];
            else
                return newsSources[index+1];
        }
        return newsSources[0];
    }

    void setNewsSource(String newsSource) {
        sourceSp.edit().putString(key, newsSource).apply();
    }

}
