package proto;

public interface HashProgressListener {
    /**
     * SignatureVerifyTask forwards RecoverySystem's int progress here, widened to double.
     */
    void onProgress(double progress);
}
