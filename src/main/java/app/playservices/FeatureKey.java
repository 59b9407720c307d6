/*
 * Value key that pairs an ApiKey with a Feature. equals and hashCode both use exactly these two
 * fields, so two keys built from equal parts match in hash maps and sets. The static getters read
 * the fields for callers that hold only the key, and toString lists both fields.
 */
package app.playservices;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import app.services.common.ObjectUtils;

public final class FeatureKey {

	public final ApiKey<?> key;
	public final Feature feature;

	@Override
	public final boolean equals(@Nullable Object other) {
		if (other != null && other instanceof FeatureKey) {
			FeatureKey other2 = (FeatureKey) other;
			return ObjectUtils.equal(key, other2.key) && ObjectUtils.equal(feature, other2.feature);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return ObjectUtils.hash(key, feature);
	}

	public FeatureKey(ApiKey<?> key, Feature feature) {
		this.key = key;
		this.feature = feature;
	}

	public static Feature getFeature(FeatureKey featureKey) {
		return featureKey.feature;
	}

	public static ApiKey getKey(FeatureKey keyPair) {
		return keyPair.key;
	}

	@Override
	public final String toString() {
		return ObjectUtils.toStringHelper(this)
				.add("key", key)
				.add("feature", feature)
				.toString();
	}

}
