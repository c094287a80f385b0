// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.file;

import java.io.IOException;
import java.nio.file.StandardCopyOption;

public class Files {
    public static void copy(Path from, Path to, CopyOption option) throws IOException {
        if (option == CopyOption.REPLACE_EXISTING) {
            java.nio.file.Files.copy(from.file.toPath(), to.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            java.nio.file.Files.copy(from.file.toPath(), to.file.toPath());
        }
    }

    public static boolean exists(Path path) {
        return path.file.exists();
    }
}
