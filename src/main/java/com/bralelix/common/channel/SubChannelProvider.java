/*
 * Empty abstract type that ReferrerSubChannel extends; it adds nothing to AbstractChannelProvider.
 */
package com.bralelix.common.channel;

public abstract class SubChannelProvider extends AbstractChannelProvider {

}
