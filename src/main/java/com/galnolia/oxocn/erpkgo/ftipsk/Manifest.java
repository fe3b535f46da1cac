/*
 * Declares this package's C2D_MESSAGE permission name as a constant.
 */
package com.galnolia.oxocn.erpkgo.ftipsk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galnolia.oxocn.erpkgo.ftipsk.permission.C2D_MESSAGE";
    }
}
