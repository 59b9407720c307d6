// Stand-in for the painter library's default HTTP client provider (the maker's image library): the
// OkHttp client that image requests go out on when the app hands the loader none of its own.
package factory;

import app.image.track.Fetchable;
import okhttp3.OkHttpClient;

public class DefaultCallFactory implements Fetchable<OkHttpClient> {
    private OkHttpClient client;

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public synchronized OkHttpClient getValue() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
