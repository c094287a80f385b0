/*
 * FileDownloader variant whose file open, file close and refresh notice do nothing and whose
 * createBlocks always throws, so without saved block state prepareBlocks fails and startDownload
 * finishes with state 4.
 */
package proto;

import lombok.SneakyThrows;

public class ResumableFetcher extends FileDownloader {

    public ResumableFetcher(DownloadSession session, String taskKey) {
        super(session, taskKey);
    }

    @Override
    public void notifyRefresh() {

    }

    @Override
    public void openFile(boolean exist) {
    }

    @Override
    public void closeFile(boolean success) {
    }

    @Override
    @SneakyThrows
    public void createBlocks() {
        throw new UnsupportedOperationException("unsupport OPFormat file");
    }
}
