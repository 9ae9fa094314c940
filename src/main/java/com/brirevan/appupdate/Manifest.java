/*
 * Holds one custom permission name, under the package's own prefix.
 */
package com.brirevan.appupdate;

public final class Manifest {

    public static final class permission {

        public static final String READ_DNS = "com.brirevan.appupdate.permission.READ_DNS";

    }
}
