// Stand-in for the AB test SDK's way of getting experiments: pulled by the app or pushed to it.
package com.alibaba.ut.abtest;

public enum UTABMethod {
    Pull,
    Push
}
