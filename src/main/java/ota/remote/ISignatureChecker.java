/*
 * Remote Binder interface asking whether a file path's signature is valid.
 */
package ota.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISignatureChecker extends IInterface{
    boolean isSignatureValid(String path) throws RemoteException;
}
