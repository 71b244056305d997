package ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Levels of a priority list: the ad last selected sets the level, and from then on only the ads
 * at that level and below it (later in the list) try to show. Subclasses say what makes a level.
 */
public abstract class LevelStrategy {

    private List<AdBase> ads = new ArrayList<>();
    private AdBase selected;

    public void setAds(List<AdBase> ads) {
        this.ads = ads;
        selected = null;
    }

    public List<AdBase> filter(List<AdBase> list) {
        if (selected == null) {
            return list;
        }
        int level = level(selected);
        List<AdBase> result = new ArrayList<>();
        for (AdBase ad : list) {
            if (level(ad) >= level) {
                result.add(ad);
            }
        }
        return result;
    }

    public void markSelected(AdBase ad) {
        selected = ad;
    }

    private int level(AdBase ad) {
        for (int i = 0; i < ads.size(); i++) {
            if (sameLevel(ads.get(i), ad)) {
                return i;
            }
        }
        return ads.size();
    }

    protected abstract boolean sameLevel(AdBase a, AdBase b);
}
