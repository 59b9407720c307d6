package com.weltetor.alvinia;

/** A combined detection's result, as the probes hand it over (nothing reads it yet). */
public class SynthesizeDetection {
}
