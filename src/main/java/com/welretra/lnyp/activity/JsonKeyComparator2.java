/*
 * Compares two JSON objects by the text under one key, using String.compareTo.
 */
package com.welretra.lnyp.activity;

import java.util.Comparator;

import org.json.JSONObject;

public class JsonKeyComparator2 implements Comparator {
   String key;
   boolean ascending;
   final ConfirmOrderActivity activity;

   /**
    * Both elements must be JSONObject; anything else throws ClassCastException from the cast.
    */
   public int compare(Object first, Object second) {
      JSONObject firstObject = (JSONObject)first;
      JSONObject secondObject = (JSONObject)second;
      return this.compareByKey(firstObject, secondObject);
   }

   JsonKeyComparator2(ConfirmOrderActivity activity, String key, boolean ascending) {
      this.activity = activity;
      this.key = "";
      this.key = key;
      this.ascending = ascending;
   }

   public int compareByKey(JSONObject first, JSONObject second) {
      // With ascending true, a first value of "a" against a second of "b" returns 1 and the
      // reverse returns -1, so larger text sorts first; with false the signs flip. Equal text, or
      // a key missing from both objects, returns 0.
      int result = 1;

      try {
         String firstValue = first.optString(this.key);
         String secondValue = second.optString(this.key);
         if(firstValue.compareTo(secondValue) < 0) {
            if(this.ascending) {
               return result;
            }

            return -1;
         }

         if(firstValue.compareTo(secondValue) > 0) {
            if(this.ascending) {
               result = -1;
            }

            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return 0;
   }
}
