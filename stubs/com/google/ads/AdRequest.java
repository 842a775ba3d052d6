/*
 * Stand-in for the ad SDK's request, which no registry here serves: it asks for nothing.
 */
package com.google.ads;

public class AdRequest {
}
