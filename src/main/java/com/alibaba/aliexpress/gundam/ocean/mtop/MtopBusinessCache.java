/*
 * Keeps one process-wide map from the string returned by each scene's getKey() to an object stored
 * for that scene, so every scene with an equal key shares one entry. The single instance comes
 * from a nested holder class. The get, put and remove methods all do nothing, or return null, when
 * the scene is null.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import java.util.concurrent.ConcurrentHashMap;

public class MtopBusinessCache {
    public ConcurrentHashMap<String, Object> businessMap = new ConcurrentHashMap<String, Object>();

    public static class MtopBusinessCacheHolder {
        public static final MtopBusinessCache INSTANCE = new MtopBusinessCache();

        public static MtopBusinessCache getInstance(){
            return INSTANCE;
        }
    }

    public static final MtopBusinessCache getInstance(){
        return MtopBusinessCache.MtopBusinessCacheHolder.getInstance();
    }

    public <T extends mtopsdk.mtop.common.b_2> T get(GdmOceanNetScene scene){
        if(scene == null)return null;
        // The cast is unchecked, so whatever T the caller asks for is trusted here. A mismatch
        // surfaces as a ClassCastException where the result is assigned.
        return (T)businessMap.get(scene.getKey());
    }


    public <T extends mtopsdk.mtop.common.b_2> void put(GdmOceanNetScene scene, T obj){
        // A null obj is dropped rather than stored, because ConcurrentHashMap refuses null values.
        // Clearing an entry needs remove.
        if(scene == null || obj == null)return;
        businessMap.put(scene.getKey(), obj);
    }

    public void remove(GdmOceanNetScene scene){

        if(scene == null)return;
        businessMap.remove(scene.getKey());
    }

}
