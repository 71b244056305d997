package ads;

/**
 * Each ad is a level of its own.
 */
public class IdLevelStrategy extends LevelStrategy {

    @Override
    protected boolean sameLevel(AdBase a, AdBase b) {
        return a == b;
    }
}
