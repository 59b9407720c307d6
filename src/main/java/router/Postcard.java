/*
 * Describes one navigation request as a mutable, chainable object: a path and group kept by
 * RouteMeta, an optional Uri, a Bundle of extras filled by the with* methods, and flag, timeout,
 * animation, provider and green-channel fields. Callers build it through a constructor and chained
 * with* calls, then call navigate. All three navigate overloads pass this postcard to the
 * RouterCore singleton and return whatever it returns.
 */
package router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.routing.RouteModuleInitializer;
import app.routing.RouterCore;
import app.ui.callback.ItemListener;

import com.alibaba.android.arouter.facade.model.RouteMeta;

public final class Postcard extends RouteMeta {
    public RouteModuleInitializer provider;
    public Bundle extras;
    public int flags = -1;
    public int timeout = 300;
    public Uri uri;
    public Object tag;
    public Bundle optionsCompat;
    public int enterAnim = -1;
    public int exitAnim = -1;
    public String routePath;
    public boolean greenChannel;

    /**
     * Creates a postcard without uri and extras.
     *
     * @param path Where you go.
     */
    public Postcard(String path, String group) {
        // Passes null for both the uri and the bundle, so the four-argument constructor supplies
        // an empty Bundle.
        this(path, group, null, null);
    }

    @Override
    public String toString() {
        // Prints this class's own fields first, then RouteMeta's toString after a newline; extras
        // appear under the label mBundle.
        return "Postcard{"
                + "uri=" + uri
                + ", tag=" + tag
                + ", mBundle=" + extras
                + ", flags=" + flags
                + ", timeout=" + timeout
                + ", provider=" + provider
                + ", greenChannel=" + greenChannel
                + ", optionsCompat=" + optionsCompat
                + ", enterAnim=" + enterAnim
                + ", exitAnim=" + exitAnim
                + "}\n" + super.toString();
    }

    /**
     * Stores path and group through RouteMeta's setters; a null bundle becomes a new empty Bundle,
     * so the with* methods have a Bundle to write into right after construction.
     */
    public Postcard(String path, String group, Uri uri, Bundle bundle) {
        setPath(path);
        setGroup(group);
        this.withUri(uri);
        this.extras = (bundle == null ? new Bundle() : bundle);
    }

    /**
     * Get path of postcard
     *
     * @return path
     */
    public String getRoutePath() {
        return routePath;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    /**
     * Get extras
     *
     * @return bundle
     */
    public Bundle getExtras() {
        // Returns the same Bundle the with* methods write into, so changes a caller makes to it
        // also change this postcard.
        return extras;
    }

    /**
     * Get flags
     *
     * @return int
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Get compat options
     *
     * @return bundle
     */
    public android.os.Bundle getOptionsCompat() {
        return optionsCompat;
    }

    public RouteModuleInitializer getProvider() {
        return provider;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Sets the green channel flag.
     *
     * @return this
     */
    public Postcard markGreenChannel() {
        // Only sets the flag; no shown method clears it again.
        this.greenChannel = true;
        return this;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    /**
     * Navigation to the route with path in postcard, without context.
     */
    public Object navigate() {
        // Passes a null Context down the overload chain, which ends in RouterCore with a null
        // listener as well.
        return navigate(null);
    }

    /**
     * Navigation to the route with path in postcard.
     *
     * @param mContext Context to navigate from.
     */
    public Object navigate(Context mContext) {
        return navigate(mContext, null);
    }

    /**
     * Navigation to the route with path in postcard.
     *
     * @param mContext Context to navigate from.
     */
    public Object navigate(Context mContext, ItemListener listener) {
        // Every navigate overload ends here; RouterCore receives the context, this postcard, -1 as
        // the third argument and the listener.
        return RouterCore.getInstance().navigate(mContext, this, -1, listener);
    }

    public Postcard withProvider(RouteModuleInitializer provider) {
        this.provider = provider;
        return this;
    }

    /**
     * Set uri
     *
     * @param uri {@link Uri}
     * @return this
     */
    public Postcard withUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Each with* setter puts one value into extras and returns this for chaining; a later call
     * with the same key replaces the earlier value, because Bundle put methods overwrite.
     */
    public Postcard withBoolean(@Nullable String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withByte(@Nullable String key, byte value) {
        extras.putByte(key, value);
        return this;
    }

    public Postcard withDouble(@Nullable String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public Postcard withFloat(@Nullable String key, float value) {
        extras.putFloat(key, value);
        return this;
    }

    public Postcard withInt(@Nullable String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withLong(@Nullable String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withShort(@Nullable String key, short value) {
        extras.putShort(key, value);
        return this;
    }

    /**
     * A null value is still stored under the key.
     */
    public Postcard withString(@Nullable String key, @Nullable String value) {
        extras.putString(key, value);
        return this;
    }

}
