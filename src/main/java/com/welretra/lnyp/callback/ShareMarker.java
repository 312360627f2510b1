/*
 * An empty interface that declares no methods or constants.
 */
package com.welretra.lnyp.callback;

public interface ShareMarker {

}
