/*
 * An empty final class with no fields or methods.
 */
package com.welretra.lnyp;

public final class AppRoot {

}
