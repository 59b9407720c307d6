/*
 * Each call returns a new MtopRequestBusinessUpgrade built around the given scene, exposed as an
 * MtopRequestProvider.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import app.mtop.MtopRequestProvider;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

public class MtopRequestBusinessFactory {
    public static MtopRequestProvider create(GdmOceanNetScene scene) {
        return new MtopRequestBusinessUpgrade(scene);
    }
}
