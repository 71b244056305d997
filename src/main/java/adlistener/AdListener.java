package adlistener;

/**
 * The app-wide ad listener AdManager hands out; nothing sets one in this app.
 */
public interface AdListener {
}
