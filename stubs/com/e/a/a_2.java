// Stands for the root tools: whether su and busybox are on PATH, and whether su gives root.
package com.e.a;

import java.io.File;

public final class a_2 {
    /** Whether root access is given: a shell run through su answers id with uid=0. */
    public static boolean a() {
        try {
            Process p = new ProcessBuilder("su", "-c", "id").redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            return p.waitFor() == 0 && out.contains("uid=0");
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether busybox is installed. */
    public static boolean b() {
        return onPath("busybox");
    }

    /** Whether the phone is rooted. */
    public static boolean c() {
        return onPath("su");
    }

    private static boolean onPath(String name) {
        String path = System.getenv("PATH");
        if (path == null) return false;
        for (String dir : path.split(File.pathSeparator)) {
            File f = new File(dir, name);
            if (f.isFile() && f.canExecute()) return true;
        }
        return false;
    }
}
