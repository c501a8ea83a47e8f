/*
 * Stand-in for the DU ad SDK's AdError (an ad network SDK that is not served): what a failed load
 * reports. This stand-in never fails a load.
 */
package com.duapps.ad;

public class AdError {
}
