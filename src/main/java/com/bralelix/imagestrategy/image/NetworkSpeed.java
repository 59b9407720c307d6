package com.bralelix.imagestrategy.image;

/**
 * How fast the network is taken to be, from which the image strategy picks image sizes.
 */
public enum NetworkSpeed {
    LOW,
    NORMAL,
    GOOD
}
