/*
 * Bundles the parameters for exposure, click and click-more tracking events, each built from an
 * event name, optional spmC and spmD values and a data map. Both constructors are private, so
 * callers must use the create overloads, which fill any omitted field with null. The string-based
 * overloads always give click and click-more their own Params objects with identical content.
 */
package com.bralelix.android.seller.home.data.bean

class TrackParams private constructor(
    @JvmField val exposureParams:Params?,
    @JvmField val clickParams:Params?,
    @JvmField val clickMoreParams: Params?){

    companion object{

        @JvmStatic
        fun create(exposureName:String,clickName:String, spmC:String):TrackParams{
            // One spmC serves both events, e.g. create("a","b","c") tracks exposure "a" and click
            // "b", both under "c".
            return create(exposureName,clickName,spmC,spmC)
        }

        @JvmStatic
        fun create(exposureName:String,clickName:String, exposureSpmC:String,clickSpmC:String):TrackParams{
            return TrackParams(Params.create(exposureName,exposureSpmC),
                Params.create(clickName,clickSpmC),Params.create(clickName,clickSpmC))
        }

        @JvmStatic
        fun create(exposureName:String,clickName:String,
                   exposureSpmC:String,clickSpmC:String, exposureSpmD:String,clickSpmD:String):TrackParams{
            return TrackParams(Params.create(exposureName,exposureSpmC, exposureSpmD),
                Params.create(clickName,clickSpmC, clickSpmD),Params.create(clickName,clickSpmC, clickSpmD))
        }

        /**
         * Takes prebuilt Params, any of which may be null, and stores them unchanged.
         */
        @JvmStatic
        fun create(exposureParams:Params?,clickParams:Params?, clickMoreParams: Params?):TrackParams{
            return TrackParams(exposureParams, clickParams, clickMoreParams)
        }

        @JvmStatic
        fun create(params1:Params?,params2:Params?): TrackParams {
            // Leaves clickMoreParams null, unlike the string overloads, which copy the click
            // values into it.
            return create(params1,params2,null)
        }

    }

    /**
     * Only eventName is required; the shorter create overloads pass null for every trailing field.
     */
    class Params private constructor(
        @JvmField val eventName:String,@JvmField val defaultSpmC:String?,
        @JvmField val defaultSpmD:String?,@JvmField val data:Map<String,String>?){

        companion object{

            @JvmStatic
            fun create(eventName: String,defaultSpmC:String?,defaultSpmD: String?,data:Map<String,String>?):Params{
                return Params(eventName,defaultSpmC,defaultSpmD,data)
            }

            @JvmStatic
            fun create(eventName: String):Params{
                return create(eventName,null,null,null)
            }

            @JvmStatic
            fun create(eventName: String,defaultSpmC:String?):Params{
                return create(eventName,defaultSpmC,null,null)
            }

            @JvmStatic
            fun create(eventName: String,defaultSpmC:String?,defaultSpmD: String?):Params{
                return create(eventName,defaultSpmC,defaultSpmD,null)
            }
        }
    }
}
