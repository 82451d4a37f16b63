/*
 * Supplies GameBillingService as the service class for the inherited BFSBillingReceiver behavior.
 */
package com.eltanix.android.papertoss2;

import com.eltanix.android.androidiab.BFSBillingReceiver;

public class GameBillingReceiver extends BFSBillingReceiver
{
    /**
     * The suppression is needed because the return type is the raw Class.
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected Class getServiceClass() {
        return GameBillingService.class;
    }
}
