package ads;

import provider.AdProvider;

/**
 * Base of every ad. An ad that names no network is an inner one (a wrapper such as PriorityAd);
 * the type follows from the provider name, and tag, description and ad type from those.
 */
public abstract class AdBase implements AdProvider {

    @Override
    public String getProviderName() {
        return "inner";
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public Type getProviderType() {
        for (Type type : Type.values()) {
            if (type.name().equalsIgnoreCase("ADP_" + getProviderName())) {
                return type;
            }
        }
        return Type.ADP_INNER;
    }

    public String getTag() {
        return getProviderName() + "_" + getPlacementId();
    }

    public String describe() {
        return String.format("%s ad, id: %s", getProviderName(), getPlacementId());
    }

    public Type getAdType() {
        return getProviderType();
    }

    /**
     * The ad point reported to analytics.
     */
    public String getPlacement() {
        return getTag();
    }
}
