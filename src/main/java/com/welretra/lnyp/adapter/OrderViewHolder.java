/*
 * Empty marker stored as the tag of each order row.
 */
package com.welretra.lnyp.adapter;

class OrderViewHolder {
}
