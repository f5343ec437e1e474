/*
 * A class with no members, so it holds no state or behaviour.
 */
package com.normenix.pelrivel.wt;

public class WorkTips {
}
