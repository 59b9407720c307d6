// Stand-in for Play services' API descriptor (com.google.android.gms.common.api.Api, served only
// outside Maven Central), under the obfuscated names that the app calls: its client, which tells
// whether it needs Play services (j) and the least Play services version that it needs (k).
package com.google.android.gms.common.api;

public final class a_2 {

    public interface f_2 {
        boolean j();

        int k();
    }
}
