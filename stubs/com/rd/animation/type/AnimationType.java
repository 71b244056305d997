// Stand-in for the PageIndicatorView library's AnimationType (the library is not served here):
// the one value the app asks for. The stand-in indicator moves its dot without animating it.
package com.rd.animation.type;

public enum AnimationType {
    THIN_WORM
}
