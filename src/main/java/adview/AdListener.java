package adview;

/**
 * Each callback passes the banner that raised it.
 */
public interface AdListener {

    void onSuccess(Ad ad);

    void onFailure(Ad ad);

    void onClick(Ad ad);
}
