// Stand-in for the Fabric SDK entry point (io.fabric.sdk.android, not served by any registry). It
// accepts the kits it is given and drops them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
