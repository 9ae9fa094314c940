/*
 * Stand-in for the bspatch library the watch ships (native, served by no registry): it hands the
 * work on to io.sigpipe:jbsdiff, which applies the same bsdiff patches in Java.
 */
package com.ywl5320.bspatchywl5320;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.sigpipe.jbsdiff.Patch;

public class BsPatchYwl5320Util {

    private static final BsPatchYwl5320Util INSTANCE = new BsPatchYwl5320Util();

    public static BsPatchYwl5320Util getInstance() {
        return INSTANCE;
    }

    /**
     * Writes newFile from oldFile and the bsdiff patch; 0 on success, -1 when it could not.
     */
    public int bsPatch(String oldFile, String newFile, String patchFile) {
        try (OutputStream out = new FileOutputStream(newFile)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldFile)), Files.readAllBytes(Paths.get(patchFile)), out);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
