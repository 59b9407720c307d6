// Stand-in for the AB test SDK's debug information, handed to an experiment listener.
package com.alibaba.ut.abtest.internal.debug;

public class Debug {
}
