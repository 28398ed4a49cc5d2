/*
 * Constructor-only class; it keeps no reference to the Context it receives.
 */
package com.norlevex.company.tricepsworkout.db;

import android.content.Context;

/** Article store; the app only constructs it so far. */
public class RssDAO {
    public RssDAO(Context context) {
    }
}
