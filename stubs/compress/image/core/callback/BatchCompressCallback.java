// Stand-in for the Tiny image compressor (here under the package compress.image.core; no reachable registry serves
// it): the result of compressing a batch of files.
package compress.image.core.callback;

public interface BatchCompressCallback {
    /** outFiles holds the compressed files' paths in the order of the sources; null when isSuccess is false. */
    void onCompressed(boolean isSuccess, String[] outFiles, Throwable error);
}
