/*
 * Takes a file to load together with a LoadCallback, and exposes cancel.
 */
package com.baidu.duer.superapp.file;

import java.io.File;

public interface FileLoader {

    void load(File file, LoadCallback callback);

    void cancel();
}
