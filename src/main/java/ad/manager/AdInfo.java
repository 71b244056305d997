package ad.manager;

/**
 * The ad on screen under in-house mediation; nothing sets one in this app.
 */
public final class AdInfo {
}
