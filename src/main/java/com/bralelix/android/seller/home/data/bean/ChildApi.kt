/*
 * Pairs an api string with an optional map of string parameters.
 */
package com.bralelix.android.seller.home.data.bean

class ChildApi(@JvmField val api:String,@JvmField val params:Map<String,String>?){

}
