// Stands for the root file tools' file system: remounts a mount point through su.
package com.c.a.a.b;

import com.c.a.a.b_2;

public class i {
    /** Remounts the file system at path with mode (rw or ro); says whether that worked. */
    public boolean a(String path, String mode) {
        return b_2.a("mount -o remount," + mode + " " + b_2.q(path));
    }
}
