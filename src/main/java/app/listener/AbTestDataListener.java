package app.listener;

import com.alibaba.ut.abtest.UTABDataListener;

/**
 * The app's listener for an AB test experiment's data, handed to the AB test SDK.
 */
public interface AbTestDataListener extends UTABDataListener {
}
