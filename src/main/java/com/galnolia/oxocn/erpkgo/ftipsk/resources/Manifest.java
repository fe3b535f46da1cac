/*
 * Holds one permission name string as a compile-time constant.
 */
package com.galnolia.oxocn.erpkgo.ftipsk.resources;

public final class Manifest {
  public final static class permission {
    /**
     * The value is prefixed with this file's package name.
     */
    public static final java.lang.String C2D_MESSAGE = "com.galnolia.oxocn.erpkgo.ftipsk.permission.C2D_MESSAGE";
  }
}
