/*
 * Builds a Glide-based image engine for each fetchable item, using the context from
 * AppContextHolder.
 */
package net.talmebex;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.image.track.Fetchable;
import app.image.track.LoaderFactory;

import imageloader.GlideImageLoader;

import engine.ImageEngine;

import appcontext.AppContextHolder;

public class RequestFactory implements LoaderFactory<Fetchable> {

    @Override
    public ImageEngine createLoader(Fetchable fetchable) {
        if (InstrumentAPI.support($surgeonFlag, "-416061307")) { return (ImageEngine) $surgeonFlag.surgeon$dispatch("-416061307", new Object[]{this, fetchable}); }
        // Each call returns a new GlideImageLoader; nothing is cached or reused between calls.
        return new GlideImageLoader(AppContextHolder.getContext(), fetchable);
    }

    private static transient ISurgeon $surgeonFlag;
}
