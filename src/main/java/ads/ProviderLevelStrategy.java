package ads;

/**
 * The ads of one provider share a level, that of the provider's first ad in the list.
 */
public class ProviderLevelStrategy extends LevelStrategy {

    @Override
    protected boolean sameLevel(AdBase a, AdBase b) {
        return a.getProviderType() == b.getProviderType();
    }
}
