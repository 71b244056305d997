package nativead;

/**
 * A native ad of one network.
 */
public abstract class NativeAdItem extends NativeAd {
}
