package com.global.seller.center.middleware.core.nav;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * This interface represents what will bring the current page to the next page.
 * In other words is used to lead users from one page to another.
 * <p>
 * Create a <code>Navigation</code> instance through
 * {@link Dragon#navigation(android.content.Context, String)} method, and invoke the {@link #start()} method
 * to complete the page navigation.
 * </p>
 *
 */
public interface Navigation {

    /**
     * Add flags to the underlying intents.
     *
     * @param flags The flags.
     */
    public Navigation addFlags(int flags);

    /**
     * Append the specified key/value pair as a query parameter to the current
     * source URI.
     *
     * @param key   The key.
     * @param value The value.
     * @return The <code>Navigation</code> instance.
     */
    public Navigation appendQueryParameter(String key, String value);

    /**
     * The intent chain to describe the detailed target Intent operation.
     *
     */
    public interface Extra {

        /**
         * The getter method of the underlying Intent.
         *
         * @return An Intent instance.
         */
        Intent getIntent(int requestCode);

        /**
         * Add boolean data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The boolean data value.
         * @return The {@link Extra} instance.
         */
        Extra putBoolean(String key, boolean value);

        /**
         * Add byte data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The byte data value.
         * @return The {@link Extra} instance.
         */
        Extra putByte(String key, byte value);

        /**
         * Add CharSequence data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The CharSequence data value.
         * @return The {@link Extra} instance.
         */
        Extra putCharSequence(String key, CharSequence value);

        /**
         * Add double data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The double data value.
         * @return The {@link Extra} instance.
         */
        Extra putDouble(String key, double value);

        /**
         * Add Bundle data to the underlying Intent.
         *
         * @param extras the Bundle data.
         * @return The {@link Extra} instance.
         */
        Extra putExtras(Bundle extras);

        /**
         * Add float data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The float data value.
         * @return The {@link Extra} instance.
         */
        Extra putFloat(String key, float value);

        /**
         * Add integer data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The integer data value.
         * @return The {@link Extra} instance.
         */
        Extra putInt(String key, int value);

        /**
         * Add long data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The long data value.
         * @return The {@link Extra} instance.
         */
        Extra putLong(String key, long value);

        /**
         * Add Parcelable data to the underlying Intent.
         *
         * @param key        The key.
         * @param parcelable The Parcelable data.
         * @return The {@link Extra} instance.
         */
        Extra putParcelable(String key, Parcelable parcelable);

        /**
         * Add Serializable data to the underlying Intent.
         *
         * @param key         The key.
         * @param serializable The Serializable data.
         * @return The {@link Extra} instance.
         */
        Extra putSerializable(String key, Serializable serializable);

        /**
         * Add short data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The short data value.
         * @return The {@link Extra} instance.
         */
        Extra putShort(String key, short value);

        /**
         * Add String data to the underlying Intent.
         *
         * @param key   The key.
         * @param value The String data value.
         * @return The {@link Extra} instance.
         */
        Extra putString(String key, String value);

        /**
         * Start the page navigation without requesting a result.
         *
         * @see android.app.Activity#startActivityForResult(Intent, int)
         */
        public void start();

        /**
         * Start the page navigation .
         *
         * @see android.app.Activity#startActivityForResult(Intent, int)
         */
        public void startForResult(int requestCode);
    }

    /**
     * Indicates whether there is a target(Activity page) to handle the source
     * URI.
     *
     * @return true indicates there is a target, otherwise no.
     */
    public boolean hasTarget();

    /**
     * Set flags to the underlying intents.
     * <br/>
     * <b>Note!</b> This is equals to new Intent#setFlags(flags).
     *
     * @param flags The flags.
     */
    public Navigation setFlags(int flags);

    /**
     * Set Fragment to the underlying intents.
     * <br/>
     *
     * @param fragment The fragment.
     */
    public Navigation setFragment(Fragment fragment);

    /**
     * 设置是否限制H5(默认false)
     *
     */
    public Navigation setLimitH5(boolean limitH5);

    /**
     * 设置是否脱链出
     */
    public Navigation setOutSideChain();

    /**
     * Start the page navigation without requesting a result.
     *
     * @see android.app.Activity#startActivityForResult(Intent, int)
     */
    public void start();

    /**
     * Start the page navigation.
     *
     * @see android.app.Activity#startActivityForResult(Intent, int)
     */
    public void startForResult(int requestCode);

    /**
     * The chain to describe the detailed target Intent
     *
     * @return Extra.
     */
    public Extra thenExtra();
}
