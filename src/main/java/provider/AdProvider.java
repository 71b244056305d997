package provider;

/**
 * Who serves an ad: the network's name, the placement within it, and its type.
 */
public interface AdProvider {

    String getProviderName();

    String getPlacementId();

    Type getProviderType();

    enum Type {
        ADP_INNER, ADP_FACEBOOK
    }
}
