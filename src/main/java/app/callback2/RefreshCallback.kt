/*
 * Listener with two events, a text message and a data payload, each carrying a refresh flag.
 */
package app.callback2

interface RefreshCallback {
    fun onMessage(refresh:Boolean,message:String?)
    fun onData(refresh:Boolean, data:Any?)
}
