/*
 * Adds no members, so all behavior is inherited from BFSBillingService.
 */
package com.eltanix.android.papertoss2;

import com.eltanix.android.androidiab.BFSBillingService;

public class GameBillingService extends BFSBillingService
{
    
}
