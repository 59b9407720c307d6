/*
 * Immutable key that identifies a Google API client by its Api, options and account name, used to
 * look up ApiInstance objects in the ApiManager map. equals compares the same three fields that
 * the constructor hashes once, so equal keys share a hash code, and the cached value stays valid
 * because every field is final.
 */
package app.playservices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;

import app.services.common.ObjectUtils;

public final class ApiKey<O extends Api.ApiOptions> {

	public final Api<O> api;

	@Nullable
	public final O options;
	@Nullable
	public final String accountName;
	public final int hash;

	@Override
	public final boolean equals(@Nullable Object object) {
		if (object == null)
			return false;

		if (object == this)
			return true;

		// The check ignores the type argument, so keys with different O but equal fields count as
		// equal.
		if (!(object instanceof ApiKey))
			return false;

		ApiKey<?> apiKey = (ApiKey<?>) object;
		return ObjectUtils.equal(api, apiKey.api) &&
				ObjectUtils.equal(options, apiKey.options) &&
				ObjectUtils.equal(accountName, apiKey.accountName);
	}

	public ApiKey(Api<O> api, @Nullable O options, @Nullable String accountName) {
		this.api = api;
		this.options = options;
		this.accountName = accountName;
		this.hash = ObjectUtils.hash(api, options, accountName);
	}

	@NonNull
	public static <O extends Api.ApiOptions> ApiKey<O> of(@NonNull Api<O> api,
			@Nullable O options, @Nullable String accountName) {
		return new ApiKey<O>(api, options, accountName);
	}

	@NonNull
	public final String getApiName() {
		return this.api.b();
	}

	@Override
	public final int hashCode() {
		return this.hash;
	}
}
