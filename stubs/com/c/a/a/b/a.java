// Stands for the root file tools' file: a file seen as root, tested and copied through su.
package com.c.a.a.b;

import com.c.a.a.b_2;

public class a {
    private final String path;

    public a(String path) {
        this.path = path;
    }

    /** Whether the file exists. */
    public boolean h() {
        return b_2.a("[ -e " + b_2.q(path) + " ]");
    }

    /** Copies the file to dest, replacing dest only when overwrite is true; says whether it did. */
    public boolean b(String dest, Boolean overwrite) {
        String args = b_2.q(path) + " " + b_2.q(dest);
        return b_2.a(overwrite ? "cp -f " + args : "[ ! -e " + b_2.q(dest) + " ] && cp " + args);
    }
}
