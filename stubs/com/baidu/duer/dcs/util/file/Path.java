// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.file;

import java.io.File;

public class Path {
    final File file;

    private Path(File file) {
        this.file = file;
    }

    public static Path create(String path) {
        return new Path(new File(path));
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
