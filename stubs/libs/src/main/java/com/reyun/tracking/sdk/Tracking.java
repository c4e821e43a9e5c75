// A stand-in written for this project: Reyun ad-attribution tracking is not rebuilt. It keeps what
// it is given and sends nothing.
package com.reyun.tracking.sdk;

import android.app.Application;

public final class Tracking {
    /** The parameters of the last start, or null before any. */
    public static volatile InitParameters parameters;
    /** The account id of the last register event, or null before any. */
    public static volatile String registeredAccountId;

    public static void initWithKeyAndChannelId(Application application, InitParameters initParameters) {
        parameters = initParameters;
    }

    public static void setRegisterWithAccountID(String accountId) {
        registeredAccountId = accountId;
    }
}
