/*
 * Serializable selection flag for one item, which starts unselected.
 */
package com.welretra.lnyp.model;

import java.io.Serializable;

public class SelectState implements Serializable {

	public boolean selected = false;
}
