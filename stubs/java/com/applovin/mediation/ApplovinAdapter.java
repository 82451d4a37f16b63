/*
 * Stand-in for the AppLovin ad mediation adapter: the app only registers its class.
 */
package com.applovin.mediation;

public class ApplovinAdapter
{
}
