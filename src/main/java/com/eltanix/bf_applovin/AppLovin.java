/*
 * Starts the AppLovin SDK on the main activity, then records ApplovinAdapter.class in a list of
 * video mediator classes shared through ApplicationContext under a fixed key.
 */
package com.eltanix.bf_applovin;

import android.app.Activity;

import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinSdk;
import com.eltanix.bf_core.application.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class AppLovin {
    private static final String s_adMediatorClassesKey = "__runtime_ad_mod_video_mediator_classes";

    public static void enable() throws IllegalStateException {
        Activity activity = ApplicationContext.getMainActivityInstance();

        AppLovinSdk.initializeSdk(activity);

        Object mediatorsObj = ApplicationContext.get(s_adMediatorClassesKey);
        // An existing list, possibly stored by another module, is extended in place rather than
        // replaced, and any other type of value there throws IllegalStateException.
        if (mediatorsObj != null) {
            // Validate
            if (!(mediatorsObj instanceof List)) {
                throw new IllegalStateException("ApplicationContext registered object " + s_adMediatorClassesKey + " is not an instance of List<Object>");
            }
            List<Object> mediators = (List<Object>)mediatorsObj;
            mediators.add(ApplovinAdapter.class);
        } else {
            // On first use, the list is created here.
            List<Object> mediatorList = new ArrayList<Object>();
            mediatorList.add(ApplovinAdapter.class);
            ApplicationContext.set(s_adMediatorClassesKey, mediatorList);
        }
    }
}
