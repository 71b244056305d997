/*
 * Builds one PriorityAd from a JSON declaration whose "type" is "priority". Each entry of its
 * "ads" array goes back through AdManager.parseInterstitialAd, so a child can be any kind
 * AdManager's parsers accept. Children that fail are dropped and the rest keep their order. A
 * declaration of another type, one with no "ads" array, or one with no surviving child yields
 * null, so the caller can try another parser.
 */
package com.utility.ad.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdManager;
import adparser.AdParser;
import app.ads.InterstitialAdBase;
import app.ads.PriorityAd;

/**
 * Turns a "priority" declaration into a PriorityAd: "ads" lists the child declarations in order,
 * each parsed by AdManager's parsers; "level" ("id" or "provider") sets the PriorityAd's level.
 */
public class PriorityAdParser extends AdParser {

    @Override
    public String getStatus() {
        return "PARSER: priority. VERSION: 1.2.51";
    }

    @Override
    public boolean isSatisfied() {
        return true;
    }

    @Override
    public InterstitialAdBase parseInterstitialAd(JSONObject jo) {
        JSONArray defs = jo.optJSONArray("ads");
        // This check comes first, so a declaration of another type or one without an "ads" array
        // never reaches AdManager.
        if (!"priority".equals(jo.optString("type")) || defs == null) {
            return null;
        }
        List<InterstitialAdBase> ads = new ArrayList<>();
        for (int i = 0; i < defs.length(); i++) {
            JSONObject def = defs.optJSONObject(i);
            // optJSONObject gives null for a non-object entry, so an ads array like [x, 5, y]
            // where x and y parse yields two children in that order.
            InterstitialAdBase ad = def == null ? null : AdManager.parseInterstitialAd(def);
            if (ad != null) {
                ads.add(ad);
            }
        }
        if (ads.isEmpty()) {
            return null;
        }
        PriorityAd priorityAd = new PriorityAd(ads);
        // optString gives "" when "level" is absent, and any value other than "id" or "provider"
        // also leaves setLevel uncalled.
        String level = jo.optString("level");
        if (level.equals("id")) {
            priorityAd.setLevel(PriorityAd.Level.ID_LEVEL);
        } else if (level.equals("provider")) {
            priorityAd.setLevel(PriorityAd.Level.PROVIDER_LEVEL);
        }
        return priorityAd;
    }
}
