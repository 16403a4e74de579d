// Stands for the root file tools: runs commands through su and gives file systems and files seen
// as root.
package com.c.a.a;

import com.c.a.a.b.a;
import com.c.a.a.b.i;

public final class b_2 {
    /** Connects to the root shell; says whether it answers. */
    public static boolean a() {
        return a("true");
    }

    /** Runs command as root; says whether it exited with status 0. */
    public static boolean a(String command) {
        try {
            return new ProcessBuilder("su", "-c", command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The file at path, seen as root. */
    public static a b(String path) {
        return new a(path);
    }

    /** The file system of path (its mount point is given again to i.a). */
    public static i c(String path) {
        return new i();
    }

    /** s quoted as one shell word. */
    public static String q(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }
}
