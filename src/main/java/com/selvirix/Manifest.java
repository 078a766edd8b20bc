/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.selvirix;

public final class Manifest {
     public static final class permission {
         public static final String C2D_MESSAGE="com.selvirix.permission.C2D_MESSAGE";
     }
}
